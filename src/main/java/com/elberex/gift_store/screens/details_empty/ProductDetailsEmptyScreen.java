/*
 * Joins the injected presenter, view and interactor of the empty details placeholder into a
 * Screen. Its one extra method hands a StoreMenuDelegate straight to its view, so another screen
 * can drive this placeholder's menu.
 */
package com.elberex.gift_store.screens.details_empty;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.screens.main.StoreMenuDelegate;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class ProductDetailsEmptyScreen extends Screen<GiftStoreRouter, ProductDetailsEmptyPresenter, ProductDetailsEmptyAndroidView, Interactor, ScreenArguments> {

    @Inject
    public ProductDetailsEmptyScreen(ProductDetailsEmptyPresenter presenter, ProductDetailsEmptyAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    public void setMenuDelegate(StoreMenuDelegate delegate) {
        getView().setMenuDelegate(delegate);
    }
}
