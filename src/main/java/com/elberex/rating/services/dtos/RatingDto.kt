/*
 * One rating entry as read by Gson; the updated_at key is read as a Long.
 */
package com.elberex.rating.services.dtos

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class RatingDto(
        val id: Int,
        val name: String,
        val points: Int,
        val image: Image?,
        @SerializedName("updated_at")
        val updatedAt: Long,
        val order: Int
)
