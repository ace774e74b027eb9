/*
 * A date row with view type 1; its points stay mutable after construction.
 */
package com.elberex.results.screens.kpi.details.adapter

class KpiDateItem(val date: Long, var points: Int) : KpiDetailsItem(1)
