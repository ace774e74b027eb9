/*
 * Wires the login screen's presenter, view and interactor into one screen object, built by
 * dependency injection and shown in portrait without an action bar.
 */
package com.elberex.authorization.screens.login;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class LoginAndroidScreen extends Screen<AuthRouter, LoginPresenter, LoginAndroidView,
        LoginInteractor, ScreenArguments> {

    @Inject
    public LoginAndroidScreen(LoginPresenter presenter, LoginAndroidView view, LoginInteractor interactor) {
        // The base screen class links and owns the three parts.
        super(presenter, view, interactor);
    }
}
