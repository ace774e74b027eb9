package com.elberex.core.services.dto

import com.google.gson.annotations.SerializedName

/**
 * [StatisticItem] as the server sends and receives it: viewed is 1 or 0.
 */
class StatisticItemDto(
    @field:SerializedName("viewed") val viewed: Int,
    @field:SerializedName("view_date") val viewDate: Long
)
