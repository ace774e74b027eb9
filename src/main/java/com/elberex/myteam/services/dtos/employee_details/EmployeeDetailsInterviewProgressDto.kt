package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

/**
 * An employee's survey.
 */
class EmployeeDetailsInterviewProgressDto(
    val questions: Int,
    @SerializedName("complete_date") val competeDate: Long
)
