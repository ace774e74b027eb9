package com.elberex.profile.data

import com.elberex.core.view.results_widget.RatingData

/**
 * A user's place and points in one rating.
 */
class UserRatings(val user: RatingData)
