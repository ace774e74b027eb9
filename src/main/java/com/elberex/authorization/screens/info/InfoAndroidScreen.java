/*
 * Screen that joins the info presenter, view and interactor in portrait mode without an action
 * bar. It sends the back key to the presenter.
 */
package com.elberex.authorization.screens.info;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
public class InfoAndroidScreen extends Screen<AuthRouter, InfoPresenter, InfoAndroidView, InfoInteractor, ScreenArguments>{
    @Inject
    public InfoAndroidScreen(InfoPresenter presenter, InfoAndroidView view, InfoInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Each back press calls the presenter's onBackPressed, and false is always returned.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return false;
    }
}
