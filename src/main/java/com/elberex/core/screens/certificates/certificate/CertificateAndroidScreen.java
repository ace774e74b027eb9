/*
 * Assembles the certificate detail screen from an injected presenter, view and interactor, with
 * the action bar disabled through ScreenOptions. onShareClick forwards a share request straight to
 * the presenter.
 */
package com.elberex.core.screens.certificates.certificate;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED)
public class CertificateAndroidScreen extends Screen<BaseRouter, CertificatePresenter, CertificateAndroidView, CertificateInteractor, CertificateArguments> {

    @Inject
    public CertificateAndroidScreen(CertificatePresenter presenter, CertificateAndroidView view, CertificateInteractor interactor) {
        super(presenter, view, interactor);
    }

    public void onShareClick() {
        presenter.onShareClick();
    }
}
