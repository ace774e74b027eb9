/*
 * A user as parsed by Gson, with last_active mapped to lastActive and an optional image.
 */
package com.elberex.myteam.data

import com.elberex.core.data.api.ApiFile
import com.google.gson.annotations.SerializedName

class UserDto(
    val id: Int,
    val name: String,
    @SerializedName(value = "last_active") val lastActive: Long,
    val image: ApiFile?
)
