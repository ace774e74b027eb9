/*
 * Gson-mapped response for one discover item. Snake_case JSON keys are bound through
 * SerializedName, and the is_* flags stay integers that DiscoverBean turns into booleans. Video
 * nests separate SD and HD file entries.
 */
package com.elberex.discover.data.dto.get

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class DiscoverDTO {

    val id = 0

    @SerializedName("category_id")
    val categoryId = 0

    val name: String? = null

    val order = 0

    val video: Video? = null

    val image: Image? = null

    val duration = 0

    val tags: ArrayList<String>? = null

    val likes = 0

    val views = 0

    @SerializedName("update_at")
    val updateAt: Long = 0

    @SerializedName("is_new")
    val isNew: Int = 0

    @SerializedName("is_viewed")
    val isViewed: Int = 0

    @SerializedName("is_liked")
    val isLiked: Int = 0

    class Video {
        val sd: ApiFile? = null
        val hd: ApiFile? = null
    }
}
