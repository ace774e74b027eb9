package com.elberex.attestation.data.dto.statistic

import com.elberex.core.data.certificates.CertificateDto
import com.elberex.finaltest.data.common.dto.UserResultsDTO
import com.google.gson.annotations.SerializedName

/**
 * The statistic of one test or interview, as the server sends it and as it is sent back.
 */
class StatisticItemDTO(
    val id: Int?,
    val completed: Int?,
    @SerializedName("user_scores")
    val userScores: Int?,
    @SerializedName("current_turn")
    val currentTurn: Int?,
    @SerializedName("start_time")
    val startTime: Long?,
    @SerializedName("complete_date")
    val completeDate: Long?,
    val timestamp: Long?,
    @SerializedName("is_checking")
    val isChecking: Int?,
    @SerializedName("user_results")
    val userResults: List<UserResultsDTO>?,
    val certificate: CertificateDto?
)
