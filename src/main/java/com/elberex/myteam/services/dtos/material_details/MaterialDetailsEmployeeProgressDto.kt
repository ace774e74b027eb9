/*
 * Describes one employee's progress on a material as an overall status string plus final-test,
 * test, interview and event results, each read from a singular JSON key.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.myteam.services.dtos.materials.MaterialDetailsEvent
import com.google.gson.annotations.SerializedName

class MaterialDetailsEmployeeProgressDto(
    val status: String,
    @SerializedName("final_test") val finalTestStatistic: MaterialDetailsTestStatisticDto,
    @SerializedName("test") val testStatistic: MaterialDetailsTestStatisticDto,
    @SerializedName("interview") val interviewStatistic: MaterialDetailsInterviewStatisticDto,
    @SerializedName("event") val eventStatus: MaterialDetailsEvent,
)
