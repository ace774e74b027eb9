/*
 * Assembles the email verification screen from its presenter, view and interactor. The screen is
 * portrait-only with no action bar and is routed through AuthRouter with plain ScreenArguments.
 */
package com.elberex.authorization.screens.email;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class EmailAndroidScreen extends Screen<AuthRouter, EmailPresenter, EmailAndroidView, EmailInteractor, ScreenArguments> {
    @Inject
    public EmailAndroidScreen(EmailPresenter presenter, EmailAndroidView view, EmailInteractor interactor) {
        super(presenter,view,interactor);
    }

    /**
     * Hands each back press to the presenter and always answers false, whatever the presenter did.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return false;
    }
}
