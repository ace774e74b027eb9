/*
 * Gson model of one page of kpi/transactions: the total, this page's transactions, the summary
 * info and the paging data in meta.
 */
package com.elberex.core.screens.kpi.dto

import com.elberex.core.data.api.PageBean
import com.google.gson.annotations.SerializedName

class KpiTransactionsList(@SerializedName("total_amount")
                          val totalAmount: Int,
                          @SerializedName("transactions")
                          val transactions: List<KpiTransactionDto>,
                          val info: KpiInformation,
                          @SerializedName("meta")
                          val meta: PageBean)
