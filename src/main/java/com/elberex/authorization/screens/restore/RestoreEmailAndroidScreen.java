/*
 * Builds the email restore screen from its presenter, view and interactor, forced to portrait
 * without an action bar. Back presses go to the presenter, which clears unsent data and returns to
 * login, and canGoBack returns false.
 */
package com.elberex.authorization.screens.restore;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class RestoreEmailAndroidScreen extends Screen<AuthRouter, RestoreEmailPresenter, RestoreEmailAndroidView, RestoreInteractor, RestoreArguments> {

    @Inject
    public RestoreEmailAndroidScreen(RestoreEmailPresenter presenter, RestoreEmailAndroidView view, RestoreInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();

        return false;
    }
}
