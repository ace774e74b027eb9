/*
 * Gson model of KPI totals used as widget data; totalAmount is the only nullable field, so it
 * stays null when the JSON omits it.
 */
package com.elberex.core.screens.kpi.dto

import com.elberex.core.view.results_widget.WidgetData
import com.google.gson.annotations.SerializedName

class KpiInfoDto(@field:SerializedName("total_amount")
                 val totalAmount: Int?,
                 @field:SerializedName("last_amount")
                 val lastAmount: Int,
                 @field:SerializedName("last_update")
                 val lastUpdate: Long): WidgetData
