package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

/**
 * A test's or final test's attempts, passing scores and time limit.
 */
class MaterialsTestDto(
    @SerializedName("turns_count") val turnsCount: Int,
    val scores: Int,
    @SerializedName("time_limit") val timeLimit: Int
)
