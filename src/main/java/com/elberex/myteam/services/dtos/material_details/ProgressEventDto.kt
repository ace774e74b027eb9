package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

/**
 * An employee's status in an event.
 */
class ProgressEventDto(@SerializedName("user_status") val userStatus: Int)
