package com.elberex.core.data.common

import com.google.gson.annotations.SerializedName

/**
 * Settings of the KPI module, read from its default settings.
 */
class KpiSettings(
        @SerializedName("show_kpi_dates")
        val showKpiDates: Boolean,
        @SerializedName("show_balance_title")
        val showBalanceTitle: Boolean,
        @SerializedName("balance_title")
        val balanceTitle: String?,
        @SerializedName("all_actions_title")
        val allActionsTitle: String?
)
