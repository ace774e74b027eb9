package com.elberex.attestation.data.response.competencies

import com.google.gson.annotations.SerializedName

/**
 * Body of a sent competencies result: when the turn started and ended, and the answers.
 */
class CompetenciesSendStatisticBody(
    @SerializedName("start_time")
    val startTime: Long,
    @SerializedName("end_time")
    val endTime: Long,
    @SerializedName("user_results")
    val userResults: List<CompetenciesUserResult>
)
