/*
 * Retrofit interface for the kpi endpoints; each call returns an RxJava Single that emits one
 * BaseElberexBean-wrapped response per subscription.
 */
package com.elberex.core.screens.kpi

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.screens.kpi.dto.KpiTransactionsList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface IKpiRetrofitService {

    @GET("kpi")
    fun kpi(): Single<BaseElberexBean<KpiList, Any>>


    /**
     * A null kpi_id or page is left out of the query, and per_page defaults to getPerPageCount().
     */
    @GET("kpi/transactions")
    fun kpiTransactions(@Query("kpi_id") id: Int? = null,
                        @Query("page") page: Int? = null,
                        @Query("per_page") perPage: Int = getPerPageCount()): Single<BaseElberexBean<KpiTransactionsList, Any>>
}
