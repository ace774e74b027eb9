/*
 * Ranked entry of one user within one rating. Sorting uses ascending order; the secondary
 * constructor fills the entry from a DTO, taking userId from the DTO's id.
 */
package com.elberex.rating.data.beans

import com.elberex.core.data.api.Image
import com.elberex.rating.services.dtos.RatingDto

class Rating(
        val ratingId: Int,
        val userId: Int,
        val name: String,
        val points: Int,
        val image: Image?,
        val updatedAt: Long,
        val order: Int
) : Comparable<Rating> {

    override fun compareTo(other: Rating): Int {
        // Integer.compare avoids the overflow that subtracting two large orders could cause.
        return Integer.compare(order, other.order)
    }

    constructor(ratingId: Int, dto: RatingDto) : this(
            ratingId,
            dto.id,
            dto.name,
            dto.points,
            dto.image,
            dto.updatedAt,
            dto.order
    )
}
