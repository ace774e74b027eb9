/*
 * Gson model of one KPI category, with total_amount mapped to totalAmount.
 */
package com.elberex.core.screens.kpi.dto

import com.google.gson.annotations.SerializedName

class KpiCategory(val name: String,
                  @SerializedName("total_amount")
                  val totalAmount: Int,
                  val unit: String)
