/*
 * Describes one category as received, with its nested subcategories, image and HTML; Gson fills
 * it, so keys missing from the data keep the defaults shown here.
 */
package com.elberex.info.data.beans.requests.get.dto

import com.elberex.core.data.api.Html
import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class CategoryDTO {
    /**
     * The id starts at Values.DEFAULT_INT, and its rule is declared with canBeDefault = false, so
     * an id left at that default is marked invalid.
     */
    @ValidationRule(canBeDefault = false)
    var id: Int = Values.DEFAULT_INT
    /**
     * Read from the JSON key "name", not "title"; its rule is declared with canBeNull = false, so
     * a missing name is marked invalid.
     */
    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    var title: String? = null
    var html: Html? = null
    var subcategories: List<SubCategoryDTO>? = null
    var image: Image? = null
    var description: String? = null
    @SerializedName("is_html")
    var isHtml: Int = 0
    @SerializedName("is_new")
    var isNew: Int = 0
    @SerializedName("view_date")
    var viewDate: Long = 0
    @SerializedName("updated_at")
    var updatedAt: Long = 0
    var order: Int = 0
    @SerializedName("full_size")
    var fullSize: Long = 0
}
