package com.elberex.results.screens.kpi.details.adapter

/**
 * Balance header of the transactions list: the points text of the KPI summary.
 */
class KpiHeaderItem(val points: String) : KpiDetailsItem(0)
