package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

/**
 * A test's passing scores, attempts and time limit.
 */
class TestDto(
    val scores: Int,
    @SerializedName("turns_count") val turnsCount: Int,
    @SerializedName("time_limit") val timeLimit: Int
)
