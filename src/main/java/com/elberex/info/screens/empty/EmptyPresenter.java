/*
 * Presenter for the empty placeholder screen; its only action sends the user to the router's
 * search screen.
 */
package com.elberex.info.screens.empty;

import com.elberex.info.InfoRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

public class EmptyPresenter extends Presenter<InfoRouter, EmptyStubView, Interactor, ScreenArguments> {

    public void onSearchClick() {
        // The fixed argument is passed to the router as it stands.
        getRouter().startSearchScreen(-400);
    }
}
