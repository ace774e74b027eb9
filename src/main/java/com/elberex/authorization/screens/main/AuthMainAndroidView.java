/*
 * Renders the welcome screen and forwards its three buttons (log in, support, registration) to the
 * presenter. The presenter then calls back to show or hide the support and registration entries.
 * bindView must run before any of those visibility methods, because it is what fills the support
 * and registration fields. The hotline dialog asks for confirmation, and only OK hides the
 * keyboard and lets the presenter start the call.
 */
package com.elberex.authorization.screens.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.elberex.authorization.R;
import com.elberex.core.screens.CommonVersionAndroidView;
import com.elberex.core.services.Notifier;

public class AuthMainAndroidView extends CommonVersionAndroidView<AuthMainPresenter> {

    /**
     * Set on the first showed() call and never reset afterwards.
     */
    private boolean started = false;
    private View registrationButton;
    private View support;


    @Override
    protected void bindView(View view) {
        view.findViewById(R.id.log_in).setOnClickListener(v -> {
            getPresenter().startLoginScreen();

        });
        support = view.findViewById(R.id.support);
        support.setOnClickListener(v-> {
            getPresenter().startSupportChooser();
        });

        registrationButton = view.findViewById(R.id.registration);
        registrationButton.setOnClickListener(v-> {
            getPresenter().startRegistrationScreen();
        });
        // The background is applied after the listeners, once all three buttons have been looked
        // up.
        setBackground(R.drawable.pic_authorization_foreground);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.screen_main;
    }

    @Override
    public void showed() {
        super.showed();
        if (!started) {
            started = true;
        }
    }

    /**
     * Called by the presenter on every showed(), depending on whether any support contact is
     * configured.
     */
    public void visibleSupportLayout() {
        support.setVisibility(View.VISIBLE);
    }

    public void goneSupportLayout() {
        support.setVisibility(View.GONE);
    }

    public void showToast(String content) {
        // Long-duration notice anchored on the screen's root view.
        Notifier.notify(getRoot(), content, Notifier.Length.LONG);
    }

    public void showRegistrationButton() {
        registrationButton.setVisibility(View.VISIBLE);
    }

    public void hideRegistrationButton() {
        registrationButton.setVisibility(View.GONE);
    }

    public void dialogBeforeCallingSupport() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.auth_alert_call_hotline_text);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            hideKeyboard();
            getPresenter().startPhoneSupport();
        });
        // Cancel only closes the dialog; the presenter is not told, so no call or analytics event
        // happens.
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

}
