package com.elberex.learn.services.api.dto.training

import com.google.gson.annotations.SerializedName

/**
 * A training as listed by the updates request: when its content last changed (updated_at) and
 * when its statistic last changed (timestamp).
 */
class TrainingUpdateDTO(val id: Int, @field:SerializedName("updated_at") val updatedAt: Long, val timestamp: Long)
