/*
 * Assembles the certificate-sharing presenter, view and interactor into a screen whose
 * ScreenOptions turn the action bar off. ShareCertificateWithToolbarAndroidScreen is the same
 * assembly without that option, and the certificate presenter asks the router for one or the
 * other.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

/**
 * Share choices over the certificate screen that has no action bar.
 */
@ScreenOptions(hasActionBar = OptionValue.DISABLED)
public class ShareCertificateAndroidScreen extends Screen<BaseRouter, ShareCertificatePresenter, ShareCertificateAndroidView, ShareCertificateInteractor, ShareCertificateArguments> {

    @Inject
    public ShareCertificateAndroidScreen(ShareCertificatePresenter presenter, ShareCertificateAndroidView view, ShareCertificateInteractor interactor) {
        super(presenter, view, interactor);
    }
}
