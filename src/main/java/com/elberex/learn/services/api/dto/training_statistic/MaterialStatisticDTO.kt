/*
 * Gson model of one material's statistics, with user_duration mapped to userDuration and its
 * interactions.
 */
package com.elberex.learn.services.api.dto.training_statistic

import com.google.gson.annotations.SerializedName

class MaterialStatisticDTO(var id: Int,
                           @field:SerializedName("user_duration") var userDuration: Int,
                           var interactions: List<InteractionStatisticDTO>)
