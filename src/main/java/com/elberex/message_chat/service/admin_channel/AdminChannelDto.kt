/*
 * Gson shape of one admin channel message; is_new arrives as an Int and send_date as a Long.
 */
package com.elberex.message_chat.service.admin_channel

import com.google.gson.annotations.SerializedName

class AdminChannelDto(
    val id: Int = 0,
    val order: Int = 0,
    val text: String? = null,
    val title: String? = null,
    @SerializedName(value = "is_new") val isNew: Int = 0,
    @SerializedName(value = "send_date") val sendDate: Long = 0,
)
