/*
 * Shared presenter that keeps the gift store status bar in sync. On view creation it paints cached
 * values from StoreStatusStorage; each time the screen is shown it fetches the cart and the orders
 * together, writes the derived values back to storage, repaints from storage, and then hands the
 * raw lists to subclass hooks. The cart and orders clicks navigate only while the device is
 * online.
 */
package com.elberex.gift_store.screens.common;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.data.StoreStatusStorage;
import com.elberex.gift_store.data.dtos.OrdersDto;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Inject;

public class GiftsCommonPresenter<R extends GiftStoreRouter, V extends GiftsCommonAndroidView, I extends GiftCommonInteractor, A extends ScreenArguments> extends Presenter<R, V, I, A> {

    protected final Scheduler mainThread;

    protected final StoreStatusStorage statusStorage;

    @Inject
    public GiftsCommonPresenter(@MainThread Scheduler mainThread, StoreStatusStorage statusStorage) {
        this.mainThread = mainThread;
        this.statusStorage = statusStorage;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        updateStatusFromStorage();
    }

    @Override
    public void showed() {
        super.showed();
        updateStatus();
    }

    /**
     * Paints only from storage, so it works before any request has finished.
     */
    protected void updateStatusFromStorage() {
        if (statusStorage.getHasChangedOrders()) {
            getView().showOrdersPoint();
        } else {
            getView().hideOrdersPoint();
        }
        getView().setCartCount(statusStorage.getCartCount());
        getView().setUserPoints(statusStorage.getUserPoints());
    }

    protected void updateStatus() {
        // zip waits for both requests; if either fails, the combined Single errors, the callback
        // below skips it, and storage and view keep their old values.
        addDisposable(Single.zip(
                getInteractor().getCart(),
                getInteractor().getOrders(),
                (products, ordersResponse) -> {
                    boolean hasChangedOrders = false;
                    // Stops at the first changed order: for orders whose changed flags are false
                    // then true, the flag becomes true on the second order.
                    for (OrdersDto order : ordersResponse.getOrders()) {
                        if (order.isChanged()) {
                            hasChangedOrders = true;
                            break;
                        }
                    }
                    statusStorage.setHasChangedOrders(hasChangedOrders);
                    // The badge count is the number of entries in the cart list.
                    statusStorage.setCartCount(products.size());
                    // A raw array carries both lists in one value: index 0 is the cart and index 1
                    // is the orders, matching the reads below.
                    return new List[]{products, ordersResponse.getOrders()};
                })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe((lists, throwable) -> {
                    if (throwable == null) {
                        // Storage is repainted first, so the hooks run after the status bar is
                        // current.
                        updateStatusFromStorage();
                        onCartLoaded(lists[0]);
                        onOrdersLoaded(lists[1]);
                    }
                })
        );
    }

    /**
     * Empty hook for subclasses; it is called only after a successful refresh.
     */
    protected void onCartLoaded(List<ProductDto> cartProducts) {
    }

    protected void onOrdersLoaded(List<OrdersDto> orders) {
    }

    public void onOrdersClick() {
        if (getInteractor().isOnline()) {
            getRouter().startOrdersScreen();
        } else {
            // UnknownHostException is an IOException, so handleError shows the connection-error
            // message.
            getView().handleError(new UnknownHostException());
        }
    }

    public void onCartClick() {
        if (getInteractor().isOnline()) {
            getRouter().startCartScreen();
        } else {
            getView().handleError(new UnknownHostException());
        }
    }

}
