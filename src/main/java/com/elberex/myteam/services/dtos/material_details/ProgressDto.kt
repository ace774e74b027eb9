/*
 * Holds a required status string and nullable per-part results, with final_test read into
 * finalTest.
 */
package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

class ProgressDto(
    val status: String,
    @SerializedName("final_test") val finalTest: ProgressFinalTestDto?,
    val attachment: ProgressAttachmentDto?,
    val test: ProgressTestDto?,
    val interview: ProgressInterviewDto?,
    val event: ProgressEventDto?
)
