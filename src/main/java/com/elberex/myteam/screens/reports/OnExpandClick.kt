package com.elberex.myteam.screens.reports

/**
 * Hears a tap on a report group's header with whether the group is open.
 */
interface OnExpandClick {
    /**
     * Gets the header row's list position with the group's open state.
     */
    fun onClick(expanded: Boolean, adapterPosition: Int)
}
