package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

/**
 * An employee's survey.
 */
class ProgressInterviewDto(
    val questions: Int,
    @SerializedName("complete_date") val completeDate: Long
)
