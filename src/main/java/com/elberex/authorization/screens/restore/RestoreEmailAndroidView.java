/*
 * Email variant of the restore view: it uses the email form layout, preselects the email tab at
 * bind time and shows an email-specific toast after a new code is sent.
 */
package com.elberex.authorization.screens.restore;

import android.view.View;

import com.elberex.authorization.R;
import com.elberex.core.services.Notifier;

public class RestoreEmailAndroidView extends RestoreCommonAndroidView<RestoreEmailPresenter> {
    @Override
    protected void bindView(View view) {
        super.bindView(view);

        selectTab(TAB_EMAIL);
    }

    @Override
    protected int getRestoreLayoutId() {
        return R.layout.screen_restore_email;
    }

    @Override
    public void showCodeSuccessfullySend() {
        Notifier.notify(getRoot(), R.string.auth_code_send_to_email_hint_text, Notifier.Length.LONG);
    }

    @Override
    public void onTabClick(View view, int position) {
        // Only a click on the phone tab acts; the presenter saves both fields and opens the phone
        // screen.
        if (position == TAB_PHONE) {
            hideKeyboard();

            getPresenter().onTabClick(input.getText().toString(), inputCode.getText().toString());
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
