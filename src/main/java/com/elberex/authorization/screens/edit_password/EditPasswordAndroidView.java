/*
 * Shows the new-password form: two password fields, a save button, a close button and a visibility
 * toggle on the first field. Every edit in either field sends both current texts to the presenter,
 * which then enables or disables save. Save and close both hide the keyboard before handing off to
 * the presenter. The presenter calls back into the public methods to toggle the button, mask the
 * password, show toasts and open the success dialog.
 */
package com.elberex.authorization.screens.edit_password;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.core.screens.AuthCommonScrollAndroidView;
import com.elberex.core.services.Notifier;

public class EditPasswordAndroidView extends AuthCommonScrollAndroidView<EditPasswordPresenter> {
    private TextView password, passwordRepeat;
    private View passwordToggle;
    private View saveButton;
    private TextInputLayout passwordInputLayout;

    /**
     * bindView attaches this watcher to both fields, so a change in either one revalidates the two
     * fields together.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getPresenter().onInputValidatePasswords(password.getText().toString(), passwordRepeat.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * bindView attaches this watcher only to the first password field, so the visibility toggle
     * follows whether that field has text.
     */
    private TextWatcher showHideEyeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkPasswordIsEmpty(charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void bindView(View root) {
        saveButton = root.findViewById(R.id.save_button);
        password = root.findViewById(R.id.password);
        passwordRepeat = root.findViewById(R.id.password_repeat);
        passwordInputLayout = root.findViewById(R.id.password_input_layout);
        root.findViewById(R.id.close).setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().onCloseClick();
        });
        saveButton.setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().onSaveClick(password.getText().toString(), passwordRepeat.getText().toString());
        });
        password.addTextChangedListener(inputTextWatcher);
        password.addTextChangedListener(showHideEyeTextWatcher);
        passwordRepeat.addTextChangedListener(inputTextWatcher);
        // Save starts disabled because both fields start empty, and the input watcher enables it
        // later.
        disableSaveButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_edit_password;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public void disableSaveButton() {
        saveButton.setEnabled(false);
    }

    public void enableSaveButton() {
        saveButton.setEnabled(true);
    }

    /**
     * Masks the first field and turns the toggle off, then turns the toggle back on if the field
     * already holds text. For example, with "abc" typed the toggle ends up on, and with an empty
     * field it stays off.
     */
    public void hidePassword() {
        password.setTransformationMethod(new PasswordTransformationMethod());
        passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
        checkPasswordIsEmpty(password.getText());
    }

    /**
     * Back presses and outside taps cannot dismiss this dialog, and its only button runs the same
     * close path as the close button.
     */
    public void showAlertSuccess() {
        new AlertDialog.Builder(getContext())
                .setView(R.layout.dialog_edit_password_success)
                .setPositiveButton(R.string.auth_recover_goto_auth_hint_text, (dialogInterface, i) -> getPresenter().onCloseClick())
                .setCancelable(false)
                .show();
    }

    public void showPasswordNotMatchToast() {
        Notifier.notify(getRoot(), R.string.auth_recover_pass_no_match_error_text, Notifier.Length.LONG);
    }

    public void showToast(String errorMessage) {
        Notifier.notify(getRoot(), errorMessage, Notifier.Length.LONG);
    }

    /**
     * Offers the visibility toggle only while the field is non-empty.
     */
    private void checkPasswordIsEmpty(CharSequence password) {
        if (password.length() == 0) {
            passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
        } else {
            passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }
}
