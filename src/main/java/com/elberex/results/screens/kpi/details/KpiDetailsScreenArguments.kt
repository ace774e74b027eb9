package com.elberex.results.screens.kpi.details

import com.elberex.screens.ScreenArguments

/**
 * The KPI whose tab the transactions pager opens on, null for the "All" tab.
 */
class KpiDetailsScreenArguments(val kpiId: Int?) : ScreenArguments
