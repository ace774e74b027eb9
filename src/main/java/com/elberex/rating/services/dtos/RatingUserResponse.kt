package com.elberex.rating.services.dtos

import com.elberex.core.data.Category
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.dto.RewardDto

/**
 * A user's detalization in a rating: the materials that give points, the user's place and points,
 * and the badges with their categories.
 */
class RatingUserResponse : BaseElberexBean<RatingUserResponse.Detalization, Any>() {
    class Detalization(
            val materials: List<MaterialsDto>,
            val user: UserRatingDetailDto,
            val badges: List<RewardDto>,
            val categories: List<Category>
    )
}
