/*
 * Gson model of one KPI category entry in the kpi list response. It maps snake_case JSON keys to
 * camelCase properties, and totalAmount and lastAmount each carry their own unit string.
 */
package com.elberex.core.screens.kpi.dto

import com.google.gson.annotations.SerializedName

class KpiCategoryDto(val id: Int,
                     val name: String,
                     @SerializedName("total_amount")
                     val totalAmount: Int,
                     val order: Int,
                     @SerializedName("last_amount")
                     val lastAmount: Int,
                     @SerializedName("last_update")
                     val lastUpdate: Long,
                     @SerializedName("total_amount_unit")
                     val totalAmountUnit: String,
                     @SerializedName("last_amount_unit")
                     val lastAmountUnit: String)
