/*
 * Presenter for the tablet dual-pane store screen. When it is told that the details screen or the
 * empty details placeholder has been shown, it asks the view to show or hide the right pane and
 * its divider.
 */
package com.elberex.gift_store.screens.tablet;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class GiftsTabletPresenter extends DualPanePresenter<GiftStoreRouter, GiftsTabletView, Interactor, ScreenArguments>  {

    public void productDetailsScreenShowed() {
        getView().showRightPane();
    }

    public void productDetailsEmptyScreenShowed() {
        getView().hideRightPane();
    }
}
