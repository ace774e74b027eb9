/*
 * Hosts the phone verification screen with forced portrait and no action bar, passing the injected
 * parts to the base Screen. Back presses are handed to the presenter.
 */
package com.elberex.authorization.screens.phone;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED,
    hasActionBar = OptionValue.DISABLED)
public class PhoneAndroidScreen
    extends Screen<AuthRouter, PhonePresenter, PhoneAndroidView, PhoneInteractor, ScreenArguments> {

    @Inject
    public PhoneAndroidScreen(PhonePresenter presenter,
                              PhoneAndroidView view, PhoneInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Lets the presenter's onBackPressed react first, then always answers false whatever the
     * presenter did.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return false;
    }
}
