/*
 * Holds one final-test statistic record for Gson, mapping snake_case keys such as user_scores onto
 * camelCase properties, while userResults stays a raw JsonElement of unfixed shape.
 */
package com.elberex.learn.services.api.dto.final_test_statistic

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class FinalTestStatisticDTO(
    var id: Int, var timestamp: Long, var completed: Int,
    @field:SerializedName("user_scores") var userScores: Int,
    @field:SerializedName("current_turn") var currentTurn: Int,
    @field:SerializedName("user_results") var userResults: JsonElement?,
    @field:SerializedName("complete_date") var completeDate: Long,
    @field:SerializedName("test_time") var testTime: Long
)
