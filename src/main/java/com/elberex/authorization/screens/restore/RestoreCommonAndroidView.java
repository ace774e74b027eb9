/*
 * Shared view for the email and phone password-restore screens. It inflates a screen-specific form
 * into a common overlay, forwards clicks and text edits to the presenter, and lets the presenter
 * switch between a login-entry state and a code-entry state. Two text watchers on the login field
 * drive the send button and the code area, while the presenter decides what to show and calls back
 * into showCodeInput, hideCodeInput and the resend-button toggles. The single send button is
 * reused, with its label and click listener swapped when the code area appears or disappears.
 * bindView must run before any of these methods, since it assigns every widget field.
 */
package com.elberex.authorization.screens.restore;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.authorization.views.ElberexTabView;
import com.elberex.core.screens.AuthCommonScrollAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.ElberexButton;

public abstract class RestoreCommonAndroidView<PRESENTER extends RestoreCommonPresenter> extends AuthCommonScrollAndroidView<PRESENTER> implements ElberexTabView.OnTabClickListener {
    /**
     * Tab indices follow the order the tabs are added in bindView: the phone tab first, then
     * email.
     */
    protected static final int TAB_PHONE = 0;
    protected static final int TAB_EMAIL = 1;

    private View.OnClickListener onSendClickListener;

    private View.OnClickListener onSendCodeClickListener;

    private TextWatcher inputEmptyTextWatcher;

    private TextView subtitleAfterCode;

    protected EditText inputCode;

    private TextView resendButton;

    private ElberexButton sendButton;

    protected EditText input;

    private ElberexTabView tabView;

    @Override
    protected void bindView(final View view) {
        final ViewGroup container = view.findViewById(R.id.container);
        // The subclass layout is inflated into the overlay's container before the lookups below,
        // because the input, code, subtitle and button views are found inside it.
        LayoutInflater.from(getContext()).inflate(getRestoreLayoutId(), container);
        input = view.findViewById(R.id.restore_input);
        inputCode = view.findViewById(R.id.code_input);
        subtitleAfterCode = view.findViewById(R.id.subtitle_after_code);
        sendButton = view.findViewById(R.id.restore_button);
        resendButton = view.findViewById(R.id.resend_code);
        view.findViewById(R.id.close).setOnClickListener(v -> getPresenter().onBackPressed());

        onSendClickListener = createOnSendClickListener();
        onSendCodeClickListener = createOnSendCodeClickListener();

        resendButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Kept in a field so showCodeInput and hideCodeInput can attach and detach the same
        // watcher instance on the code field.
        inputEmptyTextWatcher = getInputEmptyTextWatcher();

        input.addTextChangedListener(inputEmptyTextWatcher);

        // The second watcher asks the presenter whether the typed login matches the one a code was
        // already sent to, and passes whether the code area is currently shown.
        input.addTextChangedListener(getInputEqualsTextWatcher());

        // Resend repeats the first send with the current login, so the presenter requests a fresh
        // code for it.
        resendButton.setOnClickListener((view1) -> getPresenter().onSendClick(input.getText().toString()));

        // Starts in the login-entry state: the code area is hidden, and the send button requests a
        // code and stays disabled until the login field has text.
        subtitleAfterCode.setVisibility(View.GONE);

        resendButton.setVisibility(View.GONE);

        inputCode.setVisibility(View.GONE);

        sendButton.setOnClickListener(onSendClickListener);

        tabView = view.findViewById(R.id.tabs);

        tabView.addTab(R.string.auth_recovery_phone_tab_text);

        tabView.addTab(R.string.auth_support_email_text);

        tabView.setOnTabClickListener(this);

        disableSendButton();
    }

    @Override
    public void showed() {
        super.showed();

        getRoot().requestFocus();
    }

    @Override
    public void hided() {
        // Hands both fields' current text to the presenter, which stores them so showed can put
        // them back later.
        getPresenter().onViewHided(input.getText().toString(), inputCode.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_auth_overlay;
    }

    protected abstract int getRestoreLayoutId();

    protected void selectTab(int tabNumber) {
        tabView.selectTab(tabNumber);
    }

    protected View.OnClickListener createOnSendClickListener() {
        return v -> getPresenter().onSendClick(input.getText().toString());
    }

    protected View.OnClickListener createOnSendCodeClickListener() {
        return v -> getPresenter().onSendCodeClick(inputCode.getText().toString());
    }

    public abstract void showCodeSuccessfullySend();

    /**
     * isAnimate chooses between fading the code area in and switching its visibility instantly.
     */
    public void showCodeInput(boolean isAnimate) {
        if (isAnimate) {
            fadeIn(subtitleAfterCode);
            fadeIn(resendButton);
            fadeIn(inputCode);
        } else {
            subtitleAfterCode.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.VISIBLE);
            inputCode.setVisibility(View.VISIBLE);
        }

        inputCode.addTextChangedListener(inputEmptyTextWatcher);

        // Re-setting the same text fires the watcher just attached, so the send button is enabled
        // or disabled by the code field's contents rather than the login's.
        inputCode.setText(inputCode.getText());

        sendButton.setText(R.string.auth_info_send_button);

        // From here the send button submits the code instead of requesting one; hideCodeInput
        // swaps it back.
        sendButton.setOnClickListener(onSendCodeClickListener);
    }

    public void updateResendTime(long time) {
        // time is the remaining seconds from the presenter's countdown, substituted into the
        // button text.
        resendButton.setText(getContext().getString(R.string.auth_recover_send_new_code_button, time));
    }

    public void hideCodeInput(boolean isAnimate) {
        if (isAnimate) {
            fadeOut(subtitleAfterCode);
            fadeOut(resendButton);
            fadeOut(inputCode);
        } else {
            subtitleAfterCode.setVisibility(View.GONE);
            resendButton.setVisibility(View.GONE);
            inputCode.setVisibility(View.GONE);
        }

        // Detaching the watcher stops edits in the hidden code field from toggling the send
        // button.
        inputCode.removeTextChangedListener(inputEmptyTextWatcher);

        sendButton.setText(R.string.auth_send_conf_code_hint_text);

        sendButton.setOnClickListener(onSendClickListener);
    }

    public void enableResendButton() {
        // The underline marks the resend link as active; disableResendButton clears only that flag
        // bit and keeps the others, such as anti-aliasing.
        resendButton.setPaintFlags(resendButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        resendButton.setEnabled(true);

        resendButton.setText(R.string.auth_recover_get_new_code_button);
    }

    public void disableResendButton() {
        resendButton.setPaintFlags(resendButton.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));

        resendButton.setEnabled(false);
    }

    public void showToast(final String message) {
        Notifier.notify(getRoot(), message, Notifier.Length.LONG);
    }

    public void enableSendButton() {
        sendButton.setEnabled(true);
    }

    public void disableSendButton() {
        sendButton.setEnabled(false);
    }

    public void showToastMaxInvalidCode() {
        Notifier.notify(getRoot(), R.string.auth_recover_code_limit_5008_error, Notifier.Length.LONG);
    }

    public void clearCodeInput() {
        inputCode.setText("");
    }

    public void enableInput() {
        input.setEnabled(true);
    }

    public void disableInput() {
        input.setEnabled(false);
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    public void setCode(String code) {
        inputCode.setText(code);
    }

    public void showCodeAlreadySentToast() {
        Notifier.notify(getRoot(), R.string.auth_recover_get_new_code_error_text, Notifier.Length.LONG);
    }

    private TextWatcher getInputEmptyTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks emptiness, so the send button follows whichever field this
                // watcher is attached to.
                getPresenter().onInputCheckEmpty(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private TextWatcher getInputEqualsTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A visible code area means the code step is open, and the presenter uses this to
                // decide whether showing or hiding should animate.
                getPresenter().onInputEquals(s.toString(), inputCode.getVisibility() == View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }
}
