/*
 * Wires the registration screen's presenter, view and interactor together through dependency
 * injection. Like the login screen it is locked to portrait with no action bar, and the base
 * screen class links the three parts.
 */
package com.elberex.authorization.screens.login;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class RegistrationAndroidScreen extends Screen<AuthRouter, RegistrationPresenter, RegistrationAndroidView,
        RegistrationInteractor, ScreenArguments> {

    @Inject
    public RegistrationAndroidScreen(RegistrationPresenter presenter, RegistrationAndroidView view, RegistrationInteractor interactor) {
        super(presenter, view, interactor);
    }
}
