/*
 * Wraps the store API and network state for the order details presenter. The two order calls
 * return Singles straight from the API service, which the caller must schedule and subscribe to,
 * while the online check answers at once.
 */
package com.elberex.gift_store.screens.order_details

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class OrderDetailsInteractor @Inject constructor(private val apiService: GiftStoreApiService,
                                                 private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    fun getOrder(orderId: Int): Single<CommonOrderResponse> = apiService.getOrder(orderId)

    fun cancelOrder(orderId: Int): Single<Int> = apiService.cancelOrder(orderId)

    fun isOnline(): Boolean = networkStateProvider.isConnected()

}
