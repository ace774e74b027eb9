/*
 * Wraps the gift store API service for the shared store screens: cart reads and edits, order
 * creation and the order list come back as RxJava Singles, plus a synchronous connectivity check.
 * Each method forwards straight to the service and adds no scheduling, so callers choose the
 * threads.
 */
package com.elberex.gift_store.screens.common;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.gift_store.data.GiftStoreApiService;
import com.elberex.gift_store.data.dtos.CommonOrderResponse;
import com.elberex.gift_store.data.dtos.OrdersResponse;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class GiftCommonInteractor extends Interactor {

    private final GiftStoreApiService service;
    private final NetworkStateProvider networkStateProvider;

    @Inject
    public GiftCommonInteractor(GiftStoreApiService service, NetworkStateProvider networkStateProvider) {
        this.service = service;
        this.networkStateProvider = networkStateProvider;
    }

    public Single<List<ProductDto>> getCart() {
        return service.getCart();
    }

    public Single<CommonOrderResponse> createOrder() {
        return service.createOrder();
    }

    /**
     * Forwards to addProduct, and returns whatever product list the service emits.
     */
    public Single<List<ProductDto>> addToCart(int id, int quantity) {
        return service.addProduct(id, quantity);
    }

    /**
     * Forwards to editProduct with the same id and quantity.
     */
    public Single<List<ProductDto>> updateCart(int id, int quantity) {
        return service.editProduct(id, quantity);
    }

    public Single<List<ProductDto>> deleteFromCart(int id) {
        return service.deleteProduct(id);
    }

    public Single<OrdersResponse> getOrders() {
        // Both arguments are fixed at zero, so every caller sends the same request.
        return service.getListOrders(0, 0);
    }

    /**
     * Read synchronously; the presenter uses it to choose between navigating and showing a
     * connection error.
     */
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

}
