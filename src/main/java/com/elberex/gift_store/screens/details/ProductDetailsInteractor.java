/*
 * Loads the details of one product for the details screen. The cart operations come from
 * GiftCommonInteractor, which receives the same API service and network state provider.
 */
package com.elberex.gift_store.screens.details;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.gift_store.data.GiftStoreApiService;
import com.elberex.gift_store.data.dtos.ProductDetailsResponseDto;
import com.elberex.gift_store.screens.common.GiftCommonInteractor;

import io.reactivex.Single;

import javax.inject.Inject;

public class ProductDetailsInteractor extends GiftCommonInteractor {


    private final GiftStoreApiService service;

    @Inject
    public ProductDetailsInteractor(GiftStoreApiService service, NetworkStateProvider networkStateProvider) {
        super(service, networkStateProvider);
        this.service = service;

    }

    /**
     * Returns the API call as a Single without choosing threads; the presenter subscribes on io
     * and observes on the main thread.
     */
    public Single<ProductDetailsResponseDto> getGiftDetails(int id) {
        return service.loadProduct(id);
    }
}
