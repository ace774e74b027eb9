package com.elberex.myteam.services.dtos.employee_materials

import com.google.gson.annotations.SerializedName

/**
 * The employee whose materials are listed, with their last activity.
 */
class LastActive(val id: Int, val name: String?, @SerializedName("last_active") val lastActive: Long)
