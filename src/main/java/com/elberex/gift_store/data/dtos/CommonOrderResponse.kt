/*
 * Gson order response; snake_case created_at and total_price map to camelCase fields, plus product
 * list.
 */
package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

class CommonOrderResponse(val id: Int, val status: Int, val comment: String,
                          @SerializedName("created_at") val createdAt: Int,
                          @SerializedName("total_price") val totalPrice: Int,
                          val products: List<ProductDto>)
