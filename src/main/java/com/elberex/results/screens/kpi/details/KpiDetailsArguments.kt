package com.elberex.results.screens.kpi.details

import com.elberex.screens.ScreenArguments

/**
 * One tab of the transactions pager: its title and the KPI it lists, null for all of them.
 */
class KpiDetailsArguments(val title: String, val kpiId: Int?) : ScreenArguments
