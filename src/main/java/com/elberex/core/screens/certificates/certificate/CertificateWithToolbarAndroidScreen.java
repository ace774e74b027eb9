/*
 * Builds the certificate detail screen from the same presenter, view and interactor types as
 * CertificateAndroidScreen. It carries no ScreenOptions annotation, so the action bar is not
 * disabled here.
 */
package com.elberex.core.screens.certificates.certificate;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class CertificateWithToolbarAndroidScreen extends Screen<BaseRouter, CertificatePresenter, CertificateAndroidView, CertificateInteractor, CertificateArguments> {

        @Inject
        public CertificateWithToolbarAndroidScreen(CertificatePresenter presenter, CertificateAndroidView view, CertificateInteractor interactor) {
            super(presenter, view, interactor);
        }
    }
