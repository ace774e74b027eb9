package com.elberex.myteam.screens.tablet.reports_materials

import android.os.Parcelable
import com.elberex.core.data.ComponentData
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.screens.ScreenArguments

/**
 * A report as the user left it when they opened one of its rows: its open groups, its selected
 * row and its scroll.
 */
class ReportMaterialsArguments(
    val reportArguments: ReportsArguments,
    val expanded: List<ComponentData>,
    val selected: ComponentData?,
    val state: Parcelable?
) : ScreenArguments
