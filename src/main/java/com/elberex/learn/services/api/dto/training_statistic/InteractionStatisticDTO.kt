package com.elberex.learn.services.api.dto.training_statistic

import com.google.gson.annotations.SerializedName

/**
 * Per-interaction statistic; user_scores maps to userScores through Gson.
 */
class InteractionStatisticDTO(var id: Int, var completed: Int,
                              @field:SerializedName("user_scores") var userScores: Int)
