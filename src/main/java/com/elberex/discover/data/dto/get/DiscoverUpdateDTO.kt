package com.elberex.discover.data.dto.get

import com.google.gson.annotations.SerializedName

/**
 * The user's marks of one discover; each flag is 1 when set.
 */
class DiscoverUpdateDTO {

    val id = 0

    /**
     * The SerializedName values are the JSON keys, so the Kotlin names can change without
     * affecting the JSON.
     */
    @SerializedName("is_new")
    val isNew = 0

    @SerializedName("is_viewed")
    val isViwed = 0

    @SerializedName("is_liked")
    val isLiked = 0
}
