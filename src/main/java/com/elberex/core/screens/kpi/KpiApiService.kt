/*
 * Fetches the user's KPI list and pages of KPI transactions from the server. Each call goes
 * through retrofitService of the base class, built for the interface that getServiceClass names,
 * and returns the server's wrapped answer as a Single without changing it.
 */
package com.elberex.core.screens.kpi

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.screens.kpi.dto.KpiTransactionsList
import com.elberex.core.services.network.RetrofitInteractorService
import io.reactivex.Single
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * The KPI of the user from the server.
 */
class KpiApiService @Inject constructor(@BaseUrl baseUrl: String, client: OkHttpClient, eventBus: AppEventBus) :
        RetrofitInteractorService<IKpiRetrofitService>(baseUrl, client, eventBus) {

    override fun getServiceClass() = IKpiRetrofitService::class.java

    fun kpiList(): Single<BaseElberexBean<KpiList, Any>> = retrofitService.kpi()

    /**
     * Both arguments are passed on as given, null included, so the interface decides what a
     * missing id or page means.
     */
    fun kpiTransactions(id: Int?, page: Int?): Single<BaseElberexBean<KpiTransactionsList, Any>> = retrofitService.kpiTransactions(id, page)
}
