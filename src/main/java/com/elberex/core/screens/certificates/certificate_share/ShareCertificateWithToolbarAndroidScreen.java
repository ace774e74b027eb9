/*
 * Uses the same presenter, view, interactor and arguments types as ShareCertificateAndroidScreen,
 * but has no ScreenOptions annotation, so the action bar is left at the framework's default. That
 * annotation is the only difference between the two classes.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Share choices over the certificate screen that keeps the action bar.
 */
public class ShareCertificateWithToolbarAndroidScreen extends Screen<BaseRouter, ShareCertificatePresenter, ShareCertificateAndroidView, ShareCertificateInteractor, ShareCertificateArguments> {

    @Inject
    public ShareCertificateWithToolbarAndroidScreen(ShareCertificatePresenter presenter, ShareCertificateAndroidView view, ShareCertificateInteractor interactor) {
        super(presenter, view, interactor);
    }
}
