package com.elberex.myteam.data

import com.google.gson.annotations.SerializedName

/**
 * The team's users split into those who were active in the app and those who were not.
 */
class UserActivityResponse(
    @SerializedName("active_users") val activeUsers: List<UserDto>?,
    @SerializedName("not_active_users") val notActiveUsers: List<UserDto>?
)
