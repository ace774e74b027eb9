package com.elberex.core.screens.profile.progress.month_focus.adapter

/**
 * The kind of the month's focus item that was tapped ("training", "test", "interview", "info",
 * "discover"), for the presenter to open it.
 */
open class PairData(val monthFocus: String)
