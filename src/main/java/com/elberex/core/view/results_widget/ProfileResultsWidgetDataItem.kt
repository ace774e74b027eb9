package com.elberex.core.view.results_widget

/**
 * Profile header item of a user's results: the percent passed and the count of materials.
 */
class ProfileResultsWidgetDataItem(val percent: Int, total: Int) {
    /**
     * The constructor's total becomes count. Only the name differs.
     */
    val count: Int = total
}
