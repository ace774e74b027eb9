/*
 * Assembles the license presenter, view and interactor into one portrait-locked screen and passes
 * the hardware back press to the presenter, which clears tokens and returns to login.
 */
package com.elberex.authorization.screens.license;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        forcePortrait = OptionValue.ENABLED
)
public class LicenseAndroidScreen extends Screen<AuthRouter, LicensePresenter, LicenseAndroidView, LicenseInteractor, ScreenArguments> {

    @Inject
    public LicenseAndroidScreen(LicensePresenter presenter, LicenseAndroidView view, LicenseInteractor interactor) {
        super(presenter, view, interactor);

    }

    // Back press refuses the license; the presenter handles navigation itself
    @Override
    public boolean canGoBack() {
        presenter.onBackPressed();
        return false;
    }

}
