package com.elberex.myteam.screens.reports

import android.os.Parcelable
import com.elberex.core.data.ComponentData

/**
 * A report list as the user left it: its open groups, its selected row and its scroll.
 */
class ReportsScreenState(val expanded: List<ComponentData>, val selected: ComponentData?, val state: Parcelable?)
