/*
 * Binds the edit-password presenter, view and interactor into one portrait-only screen without an
 * action bar. The screen is routed through AuthAndroidRouter and receives EditPasswordArguments,
 * and dependency injection supplies all three parts through the constructor.
 */
package com.elberex.authorization.screens.edit_password;

import com.elberex.authorization.AuthAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class EditPasswordAndroidScreen extends Screen<AuthAndroidRouter, EditPasswordPresenter, EditPasswordAndroidView, EditPasswordInteractor, EditPasswordArguments> {

    @Inject
    public EditPasswordAndroidScreen(EditPasswordPresenter presenter, EditPasswordAndroidView view, EditPasswordInteractor interactor) {
        super(presenter,view,interactor);
    }

}
