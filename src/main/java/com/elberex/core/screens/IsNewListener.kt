package com.elberex.core.screens

/**
 * Told how many new items the page at a position holds, for the tab's "new" mark.
 */
interface IsNewListener {
    /**
     * count is the number of new items on that page, not a change in it.
     */
    fun isNewChanged(position: Int, count: Int)
}
