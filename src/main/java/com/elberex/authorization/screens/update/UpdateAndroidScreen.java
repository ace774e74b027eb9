/*
 * Builds the update screen from its presenter, view and interactor, bound to the authorization
 * router, with no action bar and a fixed portrait orientation.
 */
package com.elberex.authorization.screens.update;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
public class UpdateAndroidScreen extends Screen<AuthRouter, UpdatePresenter, UpdateAndroidView, UpdateInteractor, UpdateArguments> {
    @Inject
    public UpdateAndroidScreen(UpdatePresenter presenter, UpdateAndroidView view, UpdateInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Returning false refuses back navigation, so the user cannot leave this screen that way.
        return false;
    }

}
