package com.elberex.rating.data.beans

import com.elberex.core.data.RatingsDto

/**
 * A rating of the list of ratings.
 */
class Ratings(dto: RatingsDto) {
    /**
     * Only the id is kept. RatingApiService takes the first rating's id for a user's detalization.
     */
    val id: Int = dto.id
}
