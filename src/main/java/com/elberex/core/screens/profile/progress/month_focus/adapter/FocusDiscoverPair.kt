/*
 * Holds a discover MonthFocus and a refresh callback, and passes the month-focus string to
 * PairData.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import com.elberex.core.view.results_widget.MonthFocus

class FocusDiscoverPair(
        monthFocus: String,
        val discoverFocus: MonthFocus,
        val refresh: (MonthFocus) -> Unit
) : PairData(monthFocus)
