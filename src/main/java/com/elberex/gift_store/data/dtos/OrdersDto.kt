package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

/**
 * One order of the orders list; new is 1 while the user has not looked at a change of it.
 */
class OrdersDto(val id: Int, val status: Int,
                @SerializedName("created_at") val createdAt: Long,
                @SerializedName("total_price") val totalPrice: Int,
                var new: Int) {
    /**
     * True only when new is exactly 1. Any other value, 0 included, counts as unchanged.
     */
    val isChanged: Boolean
        get() = new == 1
}
