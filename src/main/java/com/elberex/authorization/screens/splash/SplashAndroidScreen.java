/*
 * Wires the splash presenter, view and interactor into one screen under the auth router, with no
 * screen-specific arguments. It locks the screen to portrait and hides the action bar.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class SplashAndroidScreen extends Screen<AuthRouter, SplashPresenter, SplashAndroidView, SplashInteractor, ScreenArguments> {
    @Inject
    public SplashAndroidScreen(SplashPresenter presenter, SplashAndroidView view, SplashInteractor interactor) {
        super(presenter, view, interactor);
    }
}
