/*
 * Gson model of the KPI summary that KpiWidgetHolder renders. It holds infoString, the latest
 * transaction's date, amount and unit, the category list and kpiSettings; kpiSettings is the only
 * var, so it can be replaced after parsing.
 */
package com.elberex.core.screens.kpi.dto

import com.elberex.core.data.common.KpiSettings
import com.elberex.core.view.results_widget.WidgetData
import com.google.gson.annotations.SerializedName

class KpiInformation(@SerializedName("info_string")
                     val infoString: String,
                     @SerializedName("last_transaction_date")
                     val lastTransactionDate: Long,
                     @SerializedName("last_transaction_amount")
                     val lastTransactionAmount: Int,
                     @SerializedName("last_transaction_amount_unit")
                     val lastTransactionAmountUnit: String,
                     val kpis: List<KpiCategory>,
                     var kpiSettings: KpiSettings) : WidgetData
