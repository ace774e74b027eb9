/*
 * Gson model of one KPI transaction, linked to its category by kpiId and kpiName; comment is the
 * only nullable field.
 */
package com.elberex.core.screens.kpi.dto

import com.google.gson.annotations.SerializedName

class KpiTransactionDto(val id: Int,
                        @SerializedName("kpi_id")
                        val kpiId: Int,
                        @SerializedName("kpi_name")
                        val kpiName: String,
                        val amount: Int,
                        val date: Long,
                        val comment: String?,
                        val unit: String)
