/*
 * Generic screen that binds a gift store presenter, view and interactor, and lets the caller swap
 * the status bar widget by passing a provider through to the view.
 */
package com.elberex.gift_store.screens.common;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.widgets.StoreStatusView;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;
import javax.inject.Provider;

public class GiftsCommonScreen<R extends GiftStoreRouter, P extends GiftsCommonPresenter<R, V, I, A>, V extends GiftsCommonAndroidView<P>, I extends GiftCommonInteractor, A extends ScreenArguments> extends Screen<R, P, V, I, A> {

    @Inject
    public GiftsCommonScreen(P presenter, V view, I interactor) {
        super(presenter, view, interactor);
    }

    /**
     * It takes effect only if called before the view's initAndroidView, since that is the only
     * place the provider is read.
     */
    public void setStoreStatusViewProvider(Provider<StoreStatusView> provider) {
        getView().setStoreStatusProvider(provider);
    }

}
