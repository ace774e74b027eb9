package com.elberex.info.data.beans.requests.get

import com.google.gson.annotations.SerializedName

/**
 * Бин с аутпутом в ответ на запрос обновления материала
 */
class InfoMaterialUpdateBean {
    /**
     * Flags come as ints (1 or 0), not booleans.
     */
    var id: Int = 0
    @SerializedName("is_favorite")
    var isFavorite: Int = 0
    @SerializedName("is_new")
    var isNew: Int = 0
    @SerializedName("view_date")
    var viewDate: Long = 0
    /**
     * Compared against stored values to detect changed materials.
     */
    @SerializedName("updated_at")
    var updatedAt: Long = 0
}
