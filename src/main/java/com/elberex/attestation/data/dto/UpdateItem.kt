package com.elberex.attestation.data.dto

import com.google.gson.annotations.SerializedName

/**
 * One entry of a server's list of updates: an item still on the server, when it changed and
 * when its statistic changed; for test levels, whether the level is open.
 */
class UpdateItem(
    val id: Int = 0,
    val timestamp: Long = 0,
    val updated_at: Long = 0,
    @SerializedName("is_available")
    val isAvailable: Int = 0
)
