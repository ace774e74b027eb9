/*
 * Describes one KPI action row with its title, an update time, an optional description, points,
 * unit and KPI settings; it uses view type 2.
 */
package com.elberex.results.screens.kpi.details.adapter

import com.elberex.core.data.common.KpiSettings

class KpiActionItem(val title: String,
                    val update: Long,
                    val description: String?,
                    val points: Int,
                    val unit: String,
                    val kpiSettings: KpiSettings) : KpiDetailsItem(2)
