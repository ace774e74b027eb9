package com.elberex.results.screens.kpi.details

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.KpiApiService
import com.elberex.core.screens.kpi.dto.KpiTransactionsList
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads a page of KPI transactions, of one KPI or of all when the id is null.
 */
class KpiDetailsInteractor @Inject constructor(
    private val kpiApiService: KpiApiService,
    private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    /**
     * Read on every access, so it tells the connection at that moment.
     */
    val isOnline: Boolean
        get() = networkStateProvider.isConnected

    /**
     * A null kpiId is passed through unchanged and asks for the transactions of all KPI.
     */
    fun getTransactions(kpiId: Int?, page: Int): Single<BaseElberexBean<KpiTransactionsList, Any>> =
        kpiApiService.kpiTransactions(kpiId, page)
}
