/*
 * Loads a page of products by passing the sort type, page and limit unchanged to the gift store
 * API service; the same service and the network state provider also go to the common base
 * interactor.
 */
package com.elberex.gift_store.screens.main

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.ProductsResponseDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor

import io.reactivex.Single

import javax.inject.Inject

class GiftsInteractor @Inject constructor(
        private val apiService: GiftStoreApiService,
        networkStateProvider: NetworkStateProvider
) : GiftCommonInteractor(apiService, networkStateProvider) {

    fun loadProducts(sortType: String, page: Int, limit: Int): Single<ProductsResponseDto> {
        return apiService.loadProducts(sortType, page, limit)
    }
}
