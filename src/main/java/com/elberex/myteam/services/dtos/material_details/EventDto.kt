package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

/**
 * An event's start.
 */
class EventDto(@SerializedName("start_date") val startDate: Int)
