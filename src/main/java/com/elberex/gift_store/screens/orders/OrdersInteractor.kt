/*
 * Loads one page of orders from the gift store API after checking connectivity. The presenter also
 * calls isOnline on its own to gate navigation. When offline, getOrders fails with
 * NetworkErrorException, so offline and API failures both reach the subscriber's error path.
 */
package com.elberex.gift_store.screens.orders

import android.accounts.NetworkErrorException
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class OrdersInteractor @Inject constructor(
        private val apiService: GiftStoreApiService,
        private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected
    }

    fun getOrders(page: Int, limit: Int): Single<OrdersResponse> {
        // Single.just captures isOnline() when getOrders is called, not when the Single is
        // subscribed.
        return Single.just(isOnline())
                .flatMap {
                    if (it)
                        apiService.getListOrders(page, limit)
                    else
                        throw NetworkErrorException()
                }
    }

}
