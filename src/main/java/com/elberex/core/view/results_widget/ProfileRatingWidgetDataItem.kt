package com.elberex.core.view.results_widget

/**
 * Profile header item of a user in a rating: the place and the points.
 */
class ProfileRatingWidgetDataItem(val place: Int, total: Int) {
    /**
     * The constructor's total becomes points. Only the name differs.
     */
    val points: Int = total
}
