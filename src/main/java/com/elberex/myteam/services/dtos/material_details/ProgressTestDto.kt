package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

/**
 * An employee's attempts in a test, and whether an answer is being checked or was checked.
 */
class ProgressTestDto(
    @SerializedName("current_turn") val currentTurn: Int,
    @SerializedName("turns_count") val turnsCount: Int,
    @SerializedName("complete_date") val completeDate: Long,
    @SerializedName("is_checking") val isChecking: Int,
    @SerializedName("is_checked") val isChecked: Int
)
