package com.elberex.core.screens.kpi

/**
 * KPI transactions asked for per page.
 */
const val perPageCount = 20

/**
 * A plain function over the constant, for callers that cannot read a Kotlin const.
 */
fun getPerPageCount(): Int = perPageCount
