/*
 * Fetches the KPI category list for the details pager, but only when the network provider reports
 * a connection.
 */
package com.elberex.results.screens.kpi.details

import android.accounts.NetworkErrorException
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.KpiApiService
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

internal class KpiDetailsPagerInteractor @Inject constructor(
    private val kpiApiService: KpiApiService,
    private val networkStateProvider: NetworkStateProvider
): Interactor(){

    fun getKpiList(): Single<BaseElberexBean<KpiList, Any>> {
            // The connection check runs when getKpiList is called, not when the Single is
            // subscribed. When offline, the exception thrown inside flatMap reaches subscribers as
            // an error signal.
            return Single.just(isOnline()).flatMap {
                if (it) kpiApiService.kpiList()
                else throw  NetworkErrorException()
            }
    }

    fun isOnline() = networkStateProvider.isConnected()
}
