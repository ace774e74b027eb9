package com.elberex.info.data.beans.requests.get

import com.google.gson.annotations.SerializedName

/**
 * Бин с аутпутом в ответ на запрос обновления подкатегории
 */
class InfoSubCategoriesUpdateBean {
    /**
     * Both fields keep 0 when the answer lacks them, because Gson leaves the initial values.
     */
    var id: Int = 0
    @SerializedName("updated_at")
    var updatedAt: Long = 0
}
