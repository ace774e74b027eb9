package com.elberex.results.screens.kpi.details.adapter

/**
 * A row of the KPI transactions list; the type is its view type (0 header, 1 date, 2 action).
 */
open class KpiDetailsItem(val type: Int)
