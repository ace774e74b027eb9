/*
 * Presenter for the empty details placeholder; it adds nothing to the base Presenter and only
 * fixes its router, view, interactor and argument types.
 */
package com.elberex.gift_store.screens.details_empty;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

class ProductDetailsEmptyPresenter extends Presenter<GiftStoreRouter, ProductDetailsEmptyAndroidView, Interactor, ScreenArguments> {
}
