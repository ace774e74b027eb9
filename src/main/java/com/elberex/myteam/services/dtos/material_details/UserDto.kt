/*
 * Describes a user with sort order, last_active as a Long, optional image and required progress.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class UserDto(
    val id: Int,
    val name: String,
    val order: Int,
    @SerializedName("last_active") val lastActive: Long,
    val image: Image?,
    val progress: ProgressDto
)
