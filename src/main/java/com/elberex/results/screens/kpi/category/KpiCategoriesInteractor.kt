/*
 * Fetches the KPI list only when the device has a network connection, and otherwise fails with a
 * network error that the presenter's subscriber receives.
 */
package com.elberex.results.screens.kpi.category

import android.accounts.NetworkErrorException

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.KpiApiService
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class KpiCategoriesInteractor @Inject constructor(
        private val kpiApiService: KpiApiService,
        private val networkStateProvider: NetworkStateProvider) : Interactor() {

    val isOnline: Boolean
        get() = networkStateProvider.isConnected

    /**
     * The connection state is read once, when this method is called, not when the Single is
     * subscribed; a throw inside flatMap reaches the subscriber as an error signal, not as a
     * crash.
     */
    fun getCategories(): Single<BaseElberexBean<KpiList, Any>> = Single.just(isOnline).flatMap { online ->
        if (online) kpiApiService.kpiList()
        else throw NetworkErrorException()
    }
}
