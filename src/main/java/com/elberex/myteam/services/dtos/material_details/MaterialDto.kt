/*
 * Describes a material by id, name and type string; its image, test, final test, interview and
 * event may each be null.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class MaterialDto(
    val id: Int,
    val name: String,
    val type: String,
    val image: Image?,
    val test: TestDto?,
    @SerializedName("final_test") val finalTest: TestDto?,
    val interview: InterviewDto?,
    val event: EventDto?
)
