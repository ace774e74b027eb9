/*
 * Holds one row of the KPI categories list: either a header summarising the whole KPI list or an
 * element for one category. The private constructor forces creation through the three factories,
 * and the type value tells the adapter which row kind it holds.
 */
package com.elberex.results.screens.kpi.category

import com.elberex.core.data.common.KpiSettings
import com.elberex.core.screens.kpi.dto.KpiCategoryDto
import com.elberex.core.screens.kpi.dto.KpiList

import kotlin.jvm.JvmStatic

class KpiCategoryItem private constructor(val type: Int,
                       val id: Int,
                       val title: String,
                       val lastAmount: Int,
                       val lastAmountUnit: String?,
                       val totalAmount: Int,
                       val totalAmountUnit: String,
                       val startUpdate: Long,
                       val lastUpdate: Long,
                       val kpiSettings: KpiSettings) {

    companion object {
        /**
         * Header rows are type 0, which is the type the view draws dividers under.
         */
        const val header = 0
        const val element = 1

        @JvmStatic
        fun emptyHeader(kpiSettings: KpiSettings) = KpiCategoryItem(header, -1, "", 0, "", 0, "", 0, 0, kpiSettings)

        @JvmStatic
        fun header(kpiList: KpiList, kpiSettings: KpiSettings) = KpiCategoryItem(header, -1, "", 0, "",
                kpiList.totalAmount, kpiList.info.infoString, kpiList.startDate, kpiList.endDate, kpiSettings)

        @JvmStatic
        fun element(element: KpiCategoryDto, kpiSettings: KpiSettings): KpiCategoryItem = KpiCategoryItem(
                type = KpiCategoryItem.element,
                id = element.id,
                title = element.name,
                lastAmount = element.lastAmount,
                lastAmountUnit = element.lastAmountUnit,
                totalAmount = element.totalAmount,
                totalAmountUnit = element.totalAmountUnit,
                startUpdate = 0,
                lastUpdate = element.lastUpdate,
                kpiSettings = kpiSettings
        )

    }
}
