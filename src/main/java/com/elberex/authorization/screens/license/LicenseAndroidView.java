/*
 * Shows the license text and an agree button, and controls the toolbar logo and shadow while the
 * screen is visible. When shown, it asks the presenter to load the license and attaches the shared
 * LogoController to the hosting activity; the presenter later calls showLicense with the text. The
 * toolbar shadow made visible in showed is hidden again in hided.
 */
package com.elberex.authorization.screens.license;

import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.Notifier;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.view.LogoController;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class LicenseAndroidView extends AndroidView<LicensePresenter> {
    private TextView licenseText;
    private RelativeLayout licenseLayout;
    /**
     * Agree taps go straight to acceptLicense; the presenter shows progress and handles routing
     * after the request.
     */
    private View.OnClickListener licenseOnClickListener = v -> getPresenter().acceptLicense();
    private final DeepLinkHandler linkHandler;

    @Inject
    public LicenseAndroidView(DeepLinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    @Override
    protected void bindView(View view) {
        licenseLayout       = view.findViewById(R.id.license);
        licenseText         = view.findViewById(R.id.licenseText);

        view.findViewById(R.id.agree).setOnClickListener(licenseOnClickListener);
    }

    @Override
    public void showed() {
        super.showed();

        // The license is loaded each time the screen is shown, not once at creation.
        getPresenter().showLicense();

        // The controller is taken from the application's assembly rather than injected, and needs
        // the activity cast to AppCompatActivity to reach its toolbar.
        BaseApp.getApplication()
                .getAssembly()
                .getInstance(LogoController.class)
                .attachActivity((AppCompatActivity) getActivity());
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_license;
    }

    public void showToast(String message) {
        // The notification is anchored to the license layout, so bindView must have run before any
        // toast.
        Notifier.notify(licenseLayout, message, Notifier.Length.LONG);
    }

    public void showLicense(String licenseStr) {
        // HTML is converted with legacy mode, and the resulting text is given to the deep-link
        // handler, which places it in licenseText.
        linkHandler.handle(licenseText, HtmlCompat.fromHtml(licenseStr, HtmlCompat.FROM_HTML_MODE_LEGACY), null);
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.auth_license_screen_title_text);
    }

    @Override
    public void hided() {
        super.hided();
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    public void setDefaultLogo() {
        getActionBar().setLogo(ContextCompat.getDrawable(getContext(), R.drawable.pic_toolbar_logo));
    }

    public void setLogo(Image image) {

    }

    public void hideLogo() {
        getActionBar().setLogo(null);
    }
}
