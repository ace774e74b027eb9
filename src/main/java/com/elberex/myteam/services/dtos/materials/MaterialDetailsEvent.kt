package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

/**
 * An event's start and the user's status in it.
 */
class MaterialDetailsEvent(
    @SerializedName("start_date") val startDate: Int,
    @SerializedName("user_status") val userStatus: Int
)
