package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

/**
 * How many of the team passed, failed or did not start a material.
 */
class MaterialsProgressDto(
    val success: Int,
    val fail: Int,
    @SerializedName("not_started") val notStarted: Int
)
