package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

/**
 * The statistic of one competencies test as the server sends it.
 */
class CompetenciesTestStatisticDto(
    val id: Int = 0,
    val timestamp: Long = 0,
    val completed: Int = 0,
    @SerializedName("current_turn")
    val currentTurn: Int = 0,
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("complete_date")
    val completeDate: Long = 0,
    val percent: Int = 0,
    val competencies: List<CompetenciesStatisticItemDto>? = null,
    @SerializedName("user_results")
    val userResults: List<CompetenciesStatisticUserResultsDto>? = null
)
