/*
 * Combines the details presenter, view and interactor into one screen through GiftsCommonScreen
 * and lets callers pass a StoreMenuDelegate down to the view.
 */
package com.elberex.gift_store.screens.details;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.screens.common.GiftsCommonScreen;
import com.elberex.gift_store.screens.main.StoreMenuDelegate;

import javax.inject.Inject;

public class ProductDetailsScreen extends GiftsCommonScreen<GiftStoreRouter, ProductDetailsPresenter,
        ProductDetailsAndroidView, ProductDetailsInteractor, ProductDetailArguments> {
    @Inject
    public ProductDetailsScreen(ProductDetailsPresenter presenter, ProductDetailsAndroidView view, ProductDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * The view then sends its menu and cart-count calls to this delegate; passing null restores
     * the view's own handling.
     */
    public void setMenuDelegate(StoreMenuDelegate menuDelegate) {
        getView().setMenuDelegate(menuDelegate);
    }
}
