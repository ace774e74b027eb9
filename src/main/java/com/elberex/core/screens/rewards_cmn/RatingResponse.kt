package com.elberex.core.screens.rewards_cmn

import com.elberex.core.data.RatingsDto
import com.elberex.core.data.RatingsResponse
import com.elberex.core.data.api.BaseElberexBean

/**
 * The ratings under success.ratings; data is the first, the rating the user takes part in.
 */
class RatingResponse : BaseElberexBean<RatingsResponse.Ratings, Any>() {
    /**
     * first() throws NoSuchElementException when the ratings list is empty.
     */
    val data: RatingsDto
        get() = success.ratings.first()
}
