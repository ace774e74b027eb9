/*
 * Phone variant of the restore view: it uses the phone form layout and shows a phone-specific
 * toast for a new code. A click on the email tab saves both fields through the presenter and opens
 * the email screen.
 */
package com.elberex.authorization.screens.restore;

import android.app.Activity;
import android.view.View;

import com.elberex.authorization.R;
import com.elberex.core.services.Notifier;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class RestorePhoneAndroidView extends RestoreCommonAndroidView<RestorePhonePresenter> {

    private RxPermissions rxPermissions;

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException during bind.
        rxPermissions = new RxPermissions((Activity) getContext());
    }

    @Override
    protected int getRestoreLayoutId() {
        return R.layout.screen_restore_phone;
    }

    @Override
    protected View.OnClickListener createOnSendClickListener() {
        return v -> getPresenter().onSendClick(input.getText().toString());
    }

    @Override
    public void showCodeSuccessfullySend() {
        Notifier.notify(getRoot(), R.string.auth_code_send_to_phone_hint_text, Notifier.Length.LONG);
    }

    @Override
    public void onTabClick(View view, int position) {
        // Only a click on the email tab acts; clicks on the phone tab are ignored.
        if (position == TAB_EMAIL) {
            hideKeyboard();

            getPresenter().onTabClick(input.getText().toString(), inputCode.getText().toString());
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
