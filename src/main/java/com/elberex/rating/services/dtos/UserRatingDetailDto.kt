/*
 * One user's row in a rating as read by Gson, with place and updated_at fields.
 */
package com.elberex.rating.services.dtos

import com.elberex.core.data.api.ApiFile
import com.google.gson.annotations.SerializedName

class UserRatingDetailDto(
        val id: Int,
        val name: String,
        val points: Int,
        val avatar: ApiFile,
        @SerializedName("updated_at")
        val updatedAt: Long,
        val place: Int
)
