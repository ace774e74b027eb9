/*
 * Assembles the welcome authorization screen by handing the injected presenter, view and
 * interactor to the base Screen, with ScreenOptions requesting forced portrait and no action bar.
 */
package com.elberex.authorization.screens.main;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED,
    hasActionBar = OptionValue.DISABLED)
public class AuthMainAndroidScreen
    extends Screen<AuthRouter, AuthMainPresenter, AuthMainAndroidView, AuthMainInteractor, ScreenArguments> {

    /**
     * Built by the injector. The base class receives all three parts, so nothing is created here.
     */
    @Inject
    public AuthMainAndroidScreen(AuthMainPresenter presenter,
                                 AuthMainAndroidView view, AuthMainInteractor interactor) {
        super(presenter, view, interactor);
    }

}
