/*
 * Android view for the login screen, built on the shared login view. It sends restore-text taps to
 * the presenter and builds that text's underlined hint. It shows toasts and an alert about an old
 * backend, and lets the presenter fill in saved credentials. The injected tablet flag only changes
 * how the hint is laid out.
 */
package com.elberex.authorization.screens.login;

import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.authorization.screens.login.common.CommonLoginAndroidView;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;

import javax.inject.Inject;

public class LoginAndroidView extends CommonLoginAndroidView<LoginPresenter> {

    private boolean isTablet;

    @Inject
    public LoginAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // The keyboard is hidden first so it is closed before the presenter moves to the restore
        // flow.
        view.findViewById(R.id.restore_text).setOnClickListener(clickedView -> {
            hideKeyboard();
            getPresenter().startRestoreScreen();
        });

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getContext().getString(R.string.auth_enter_problem_hint_text_part1));
        // On low-density phones the hint is split across two lines
        if (getContext().getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH && !isTablet) {
            stringBuilder.append('\n');
        } else {
            stringBuilder.append(' ');
        }
        // Offset where part two begins, so only that part is underlined. For example, a
        // 10-character part one plus one separator gives 11, and the span runs from 11 to the end.
        final int underlineStart = stringBuilder.length();
        stringBuilder.append(getContext().getString(R.string.auth_enter_problem_hint_text_part2));

        final SpannableString spannable = new SpannableString(stringBuilder.toString());
        spannable.setSpan(new UnderlineSpan(), underlineStart, spannable.length(), 0);

        ((TextView)view.findViewById(R.id.restore_text)).setText(spannable);
    }


    @Override
    public void showToast(String message) {
        Notifier.notify(getRoot(), message, Notifier.Length.LONG);
    }

    @Override
    public void showSettingsError() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(R.string.auth_alert_msg_if_old_backend);
        // The OK button only dismisses the dialog; no further action follows.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialogBuilder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_login;
    }

    /**
     * The presenter calls this with the last saved account. The three widgets are inherited from
     * the shared login view.
     */
    public void setLoginPassword(String login, String password, boolean checked) {
        loginEditText.setText(login);
        passwordEditText.setText(password);
        savePassCheckBox.setChecked(checked);
    }


}
