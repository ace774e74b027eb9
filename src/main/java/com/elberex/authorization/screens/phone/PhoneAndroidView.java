/*
 * Renders the two-step phone verification form: the user types a number, asks for a code, then
 * enters that code. One button serves both steps by swapping between two prebuilt click listeners.
 * The presenter flips between them through setTextGetCode and setTextContinue, depending on
 * whether the typed number matches the last one sent. Every keystroke in the number field goes to
 * checkPhone, which also enables or disables the button. During the presenter's countdown,
 * timerActivated and timerDeactivated lock and unlock the number field and the resend link.
 */
package com.elberex.authorization.screens.phone;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.authorization.screens.verification.VerificationAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.ElberexButton;

public class PhoneAndroidView extends VerificationAndroidView<PhonePresenter> {


    private EditText phoneEditText;
    private EditText phoneCodeEditText;
    private ElberexButton sendPhoneButton;
    private TextView sendCodeAgainTextView;

    /**
     * Created once at field initialisation, so each swap reattaches the same instances. The
     * lambdas touch the presenter and the fields only when clicked, so creating them before
     * bindView works.
     */
    private OnClickListener sendPhoneClickListener = getSendPhoneClickListener();
    private OnClickListener sendCodeClickListener = getSendCodeClickListener();

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        phoneEditText = (EditText) view.findViewById(R.id.phone_input);
        phoneCodeEditText = (EditText) view.findViewById(R.id.code_verify_phone);
        sendPhoneButton = (ElberexButton) view.findViewById(R.id.verification_phone);
        sendCodeAgainTextView = (TextView) view.findViewById(R.id.resend_code_phone);
        // Replaces every paint flag with anti-aliasing alone, so the link starts without an
        // underline. It also stays hidden until the first countdown tick.
        sendCodeAgainTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        sendCodeAgainTextView.setVisibility(View.GONE);


        sendPhoneButton.setOnClickListener(sendPhoneClickListener);
        sendCodeAgainTextView.setOnClickListener(v -> getPresenter().resendPhoneCode());

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getPresenter().checkPhone(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's Next action acts as a tap on the button, so it follows whichever listener
        // is attached at that moment. Other actions return false and keep their default handling.
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    sendPhoneButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // The button starts disabled until checkPhone sees at least one character.
        disableSendButton();
        selectTab(1);
    }

    @Override
    protected int getVerificationLayoutId() {
        return R.layout.screen_phone;
    }

    /**
     * Code step: the same button now submits the code field instead of requesting a code.
     */
    public void setTextContinue() {
        sendPhoneButton.setOnClickListener(sendCodeClickListener);
        sendPhoneButton.setText(R.string.auth_info_user_next_button);
    }

    public void setTextGetCode() {
        sendPhoneButton.setOnClickListener(sendPhoneClickListener);
        sendPhoneButton.setText(R.string.auth_info_get_code_button);
    }

    public void showToast(String content) {
        Notifier.notify(getRoot(), content, Notifier.Length.LONG);

    }

    public void disableSendButton() {
        sendPhoneButton.setEnabled(false);
    }

    public void enableSendButton() {
        sendPhoneButton.setEnabled(true);
    }

    /**
     * The presenter calls this once per second with the remaining seconds, for example 60, 59 … 0.
     * It shows the resend link disabled and without underline, and locks the number field so the
     * number cannot change mid-countdown.
     */
    public void timerActivated(long secondsLeft) {
        sendPhoneButton.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        sendCodeAgainTextView.setVisibility(View.VISIBLE);
        sendCodeAgainTextView.setPaintFlags(sendCodeAgainTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        sendCodeAgainTextView.setText(String.format(getContext().getResources().getString(R.string.auth_send_conf_code_after_time_hint_text), secondsLeft));
        phoneEditText.setEnabled(false);
        sendCodeAgainTextView.setEnabled(false);
    }

    /**
     * Restores the underline and enables both the link and the number field. The fake-bold flags
     * set on the button during the countdown are left in place.
     */
    public void timerDeactivated() {
        sendCodeAgainTextView.setPaintFlags(sendCodeAgainTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sendCodeAgainTextView.setEnabled(true);
        sendCodeAgainTextView.setText(R.string.auth_send_conf_code_again_hint_text);
        phoneEditText.setEnabled(true);
        phoneEditText.setAlpha(1.0F);
    }

    public String getPhone() {
        return phoneEditText.getText().toString();
    }

    private String getPhoneCode() {
        return phoneCodeEditText.getText().toString();
    }

    /**
     * Sends whatever the code field holds, even an empty string; the presenter rejects the empty
     * case.
     */
    private OnClickListener getSendCodeClickListener() {
        return v -> {
            hideKeyboard();
            getPresenter().sendCode(getPhoneCode());
        };
    }

    /**
     * Passes the raw field text. The presenter extracts the phone number from it before checking
     * or sending.
     */
    private OnClickListener getSendPhoneClickListener() {
        return v -> {
            hideKeyboard();
            getPresenter().isPhoneSentAndNotEmpty(getPhone());
        };

    }

}
