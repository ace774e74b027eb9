/*
 * Shows the email step of verification: an email field, a code field, one button that first
 * requests a code and later submits it, a resend link with a countdown, and a skip action behind a
 * confirmation dialog. Input and clicks go to the presenter, which drives the view back through
 * the public methods. The binding of VerificationAndroidView runs first.
 */
package com.elberex.authorization.screens.email;

import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.authorization.screens.verification.VerificationAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.ElberexButton;

public class EmailAndroidView extends VerificationAndroidView<EmailPresenter> {

    private EditText emailEditText;
    private EditText emailCodeEditText;
    private ElberexButton sendEmailButton;
    private TextView sendCodeAgainTextView;
    private View.OnClickListener sendEmailClickListener;

    /**
     * The send-email listener is built once here so that setTextGetCode can restore this same
     * instance after setTextContinue has replaced it.
     */
    public EmailAndroidView() {
        sendEmailClickListener = getSendEmailClickListener();
    }

    @Override
    protected void bindView(View root) {
        super.bindView(root);
        emailEditText = root.findViewById(R.id.email_input);
        emailCodeEditText = root.findViewById(R.id.code_verify_email);
        sendEmailButton = root.findViewById(R.id.verification_email);
        sendCodeAgainTextView = root.findViewById(R.id.resend_code_email);

        sendEmailButton.setOnClickListener(sendEmailClickListener);
        sendCodeAgainTextView.setOnClickListener(v -> getPresenter().resendEmailCode());
        root.findViewById(R.id.verification_skip).setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().showDialogBeforeSkipEmail();
        });
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit passes the whole current email text to the presenter for checking.
                getPresenter().checkEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // In its start state the send button is disabled, the close button is hidden and tab 2 is
        // selected.
        disableSendButton();
        hideCloseButton();
        selectTab(2);
    }

    @Override
    protected int getVerificationLayoutId() {
        return R.layout.screen_email;
    }

    @Override
    public void fadeInProgress() {
        super.fadeInProgress();
    }

    @Override
    public void fadeOutProgress() {
        super.fadeOutProgress();
    }

    public void showToast(String errorMessage) {
        Notifier.notify(getRoot(), errorMessage, Notifier.Length.LONG);
    }

    public String getEmail() {
        return emailEditText.getText().toString();
    }

    public String getEmailCode() {
        return emailCodeEditText.getText().toString();
    }

    /**
     * Switches the button to its second mode, so the next tap submits the typed code instead of
     * requesting one.
     */
    public void setTextContinue() {
        sendEmailButton.setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().sendCode(getEmailCode());
        });
        sendEmailButton.setText(R.string.auth_info_user_next_button);
    }

    public void setTextGetCode() {
        sendEmailButton.setOnClickListener(sendEmailClickListener);
        sendEmailButton.setText(R.string.auth_info_get_code_button);
    }

    /**
     * Starts the countdown display. Fake bold plus anti-alias replace the button's paint flags
     * outright, the resend link loses its underline, and both the email field and the link are
     * locked. String.format puts time into the hint resource, so that resource's specifier must
     * accept a long; for example, time 30 appears as 30.
     */
    public void timerActivated(long time) {
        sendEmailButton.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        sendCodeAgainTextView.setPaintFlags(sendCodeAgainTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        sendCodeAgainTextView.setVisibility(View.VISIBLE);
        sendCodeAgainTextView.setText(String.format(getContext().getResources().getString(R.string.auth_send_conf_code_after_time_hint_text), time));
        emailEditText.setEnabled(false);
        sendCodeAgainTextView.setEnabled(false);
    }

    /**
     * Asks for confirmation before skipping: OK hides the keyboard and tells the presenter to
     * skip, while Cancel only dismisses the dialog.
     */
    public void dialogSkipEmail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.item_dialog_skip_email);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                    hideKeyboard();
                    getPresenter().skipEmail();
                }
        );
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }
        );

        AlertDialog alert = builder.create();
        alert.show();

        // Width is set after show by copying the current window attributes, so only the width
        // changes. It takes the smaller of screen width and the dimension; for example, a 720 px
        // screen with an 800 px dimension gives 720.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        int dialogWidth = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDimensionPixelSize(R.dimen.auth_email_dialog_width));
        lp.copyFrom(alert.getWindow().getAttributes());

        lp.width = dialogWidth;
        alert.getWindow().setAttributes(lp);

    }

    public void enableSendButton() {
        sendEmailButton.setEnabled(true);
    }

    public void disableSendButton() {
        sendEmailButton.setEnabled(false);
    }

    /**
     * Ends the countdown: the underline and resend text come back, and both the link and the email
     * field are enabled again. The button's paint flags stay as timerActivated set them.
     */
    public void timerDeactivated() {
        sendCodeAgainTextView.setPaintFlags(sendCodeAgainTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sendCodeAgainTextView.setEnabled(true);
        sendCodeAgainTextView.setText(R.string.auth_send_conf_code_again_hint_text);
        emailEditText.setEnabled(true);
    }

    private View.OnClickListener getSendEmailClickListener() {
        return view -> {
            hideKeyboard();
            getPresenter().checkEmailAndSend(getEmail());
        };
    }
}
