/*
 * Holds a material's status plus nested progress for its final test, test, interview, event and
 * attachment; SerializedName maps JSON keys such as final_test to differently named properties,
 * while status and attachment carry no annotation.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

class EmployeeDetailsMaterialProgressDto(
        val status: String,
        @SerializedName("final_test")
        val finalTestProgress: EmployeeDetailsTestProgressDto,
        @SerializedName("test")
        val testProgress: EmployeeDetailsTestProgressDto,
        @SerializedName("interview")
        val interviewProgress: EmployeeDetailsInterviewProgressDto,
        @SerializedName("event")
        val eventProgress: EmployeeDetailsEventDto,
        val attachment: EmployeeDetailsAttachmentDto
)
