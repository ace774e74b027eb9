/*
 * Gson target for one materials-list entry, pairing the material's description with its interview,
 * test, final-test, event and progress data.
 */
package com.elberex.myteam.services.dtos.materials

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

/**
 * final_test fills finalTestResult and test fills testResult; only name is marked
 * ValidationRule(canBeNull = false).
 */
class MaterialsMaterialDto(
    val id: Int,
    @ValidationRule(canBeNull = false) val name: String,
    val order: Int,
    val type: String,
    val image: Image,
    val interview: MaterialsInterview,
    @SerializedName("final_test") val finalTestResult: MaterialsTestDto,
    @SerializedName("test") val testResult: MaterialsTestDto,
    val event: MaterialDetailsEvent,
    val progress: MaterialsProgressDto
)
