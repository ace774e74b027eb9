package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

/**
 * An employee's attempts and result in a test or a training's final test.
 */
class EmployeeDetailsTestProgressDto(
    @SerializedName("current_turn") val currentTurn: Int,
    @SerializedName("turns_count") val turnsCount: Int,
    val percent: Int,
    @SerializedName("test_time") val testTime: Long,
    @SerializedName("complete_date") val completeDate: Long,
    @SerializedName("is_checking") val isChecking: Int
)
