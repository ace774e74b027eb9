/*
 * Gson DTO reading the user_points JSON field into userPoints.
 */
package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

class DataDto(@SerializedName("user_points") val userPoints: Int)
