/*
 * Implements the shared login form for an Android screen: two text fields, a save-password
 * checkbox, a submit button and a back control, all bound in bindView. User actions are forwarded
 * to the CommonLoginPresenter, which decides the outcome and calls back into public methods here
 * to enable the button, show messages or dialogs, and hide the password. The password-visibility
 * toggle relies on a flag held by the presenter, so the view and presenter share that state.
 * Subclasses supply the layout, which must contain every id looked up in bindView.
 */
package com.elberex.authorization.screens.login.common;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.core.screens.AuthCommonScrollAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.ElberexButton;

public abstract class CommonLoginAndroidView<T extends CommonLoginPresenter> extends AuthCommonScrollAndroidView<T> {
    protected EditText loginEditText;
    protected EditText passwordEditText;
    private TextInputLayout passwordInputLayout;
    private ElberexButton button;
    protected AppCompatCheckBox savePassCheckBox;
    /**
     * Pressing the keyboard Done action on the password field clicks the submit button, so it runs
     * the same hide-keyboard and submit path; returning true consumes the action, while any other
     * action returns false and keeps default handling.
     */
    private TextView.OnEditorActionListener doneActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick();
            return true;
        }
        return false;
    };

    /**
     * One instance is attached to both fields, so it reads both fields' current text instead of
     * using s, which only holds the field that changed.
     */
    private TextWatcher registerButtonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getPresenter().checkLoginButton(loginEditText.getText().toString(), passwordEditText.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Attached only to the password field; after each change it re-evaluates whether the
     * visibility toggle may be shown.
     */
    private TextWatcher eyeImageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkPasswordIsEmpty(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void bindView(View view) {
        loginEditText = view.findViewById(R.id.login);
        passwordEditText = view.findViewById(R.id.password);
        passwordInputLayout = view.findViewById(R.id.password_input_layout);
        button = view.findViewById(R.id.button);
        savePassCheckBox = view.findViewById(R.id.save);

        view.findViewById(R.id.back).setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().onBack();
        });
        button.setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().onButtonClick(loginEditText.getText().toString(),
                    passwordEditText.getText().toString(),
                    savePassCheckBox.isChecked());
        });

        savePassCheckBox.setOnClickListener(v -> getPresenter().onSavePassClick(savePassCheckBox.isChecked()));

        // The enable check runs on every edit of either field, so the button's enabled state
        // follows whether both fields are empty.
        loginEditText.addTextChangedListener(registerButtonTextWatcher);
        passwordEditText.addTextChangedListener(registerButtonTextWatcher);

        passwordEditText.addTextChangedListener(eyeImageTextWatcher);
        passwordEditText.setOnEditorActionListener(doneActionListener);
        // The toggle starts disabled and is turned on again only through checkPasswordIsEmpty.
        passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
    }

    public void setButtonDisabled() {
        button.setEnabled(false);
    }

    public void setButtonEnabled() {
        button.setEnabled(true);
    }

    public void showToast(String message) {
        Notifier.notify(getRoot(), message, Notifier.Length.LONG);
    }

    public void showSecurityError() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(R.string.auth_save_pass_root_device_alert_text);
        // A null listener still closes the dialog when OK is tapped, because AlertDialog buttons
        // dismiss by default.
        alertDialog.setPositiveButton(android.R.string.ok, null);
        alertDialog.show();
    }

    public void showSettingsError() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(R.string.auth_alert_msg_if_old_backend);
        alertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Masks the text again and turns the toggle off, then re-applies the empty-field rule to the
     * current text; the presenter calls this when the screen is hidden.
     */
    public void hidePassword() {
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
        checkPasswordIsEmpty(passwordEditText.getText());
    }

    /**
     * Example: a prefilled password "abc" gives length 3, so the flag stays false and no toggle
     * appears; once the user clears the field, length 0 sets the flag true, and typing "x" then
     * shows the toggle because length is 1 and the flag is true.
     */
    private void checkPasswordIsEmpty(CharSequence s) {
        getPresenter().setCanShowPassword(s.length() == 0 && !getPresenter().canShowPassword());
        passwordInputLayout.setPasswordVisibilityToggleEnabled(s.length() > 0 && getPresenter().canShowPassword());
    }

}
