package com.elberex.results.screens.kpi.category.tablet

/**
 * Told by the categories list on a tablet which KPI is chosen and when the KPI were updated.
 */
interface KpiTabletUpdateListener {
    /**
     * Null means all KPI rather than one.
     */
    fun updateKpiId(kpiId: Int?)
    fun updateTimeMills(mills: Long)
}
