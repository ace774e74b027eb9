/*
 * Carries a category's update state; Gson maps the snake_case JSON keys to these camelCase
 * properties, and the flags arrive as numbers.
 */
package com.elberex.info.data.beans.requests.get

import com.google.gson.annotations.SerializedName

class InfoCategoryUpdateBean {
    var id: Int = 0
    @SerializedName("is_new")
    var isNew: Int = 0
    @SerializedName("view_date")
    var viewDate: Long = 0
    @SerializedName("updated_at")
    var updatedAt: Long = 0
}
