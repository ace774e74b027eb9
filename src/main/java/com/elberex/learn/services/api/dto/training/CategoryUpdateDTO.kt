package com.elberex.learn.services.api.dto.training

import com.google.gson.annotations.SerializedName

/**
 * A category as listed by the updates request: its id and when it last changed.
 */
class CategoryUpdateDTO(val id: Int, @field:SerializedName("updated_at") val updatedAt: Long)
