/*
 * Puts together the interactive catalog presenter, web view and interactor. It hooks back
 * navigation so that any download still running is stopped first.
 */
package com.elberex.info.screens.interactive;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class InteractiveCatalogAndroidScreen extends Screen<InfoRouter, InteractiveCatalogPresenter, InteractiveCatalogAndroidView, InteractiveCatalogInteractor, InteractiveCatalogArguments> {

    @Inject
    public InteractiveCatalogAndroidScreen(InteractiveCatalogPresenter presenter, InteractiveCatalogAndroidView view, InteractiveCatalogInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Cancels a running download and deletes a file that was not on disk before the screen
        // opened, then leaves the back decision to the base screen.
        getPresenter().onBackPressed();
        return super.canGoBack();
    }
}
