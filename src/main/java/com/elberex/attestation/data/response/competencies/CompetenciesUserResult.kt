package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.statistic.UserAnswerDTO
import com.google.gson.annotations.SerializedName

/**
 * The options of one question as the user left them.
 */
class CompetenciesUserResult(
    val id: Int,
    @SerializedName("user_answers")
    val userAnswers: List<UserAnswerDTO>
)
