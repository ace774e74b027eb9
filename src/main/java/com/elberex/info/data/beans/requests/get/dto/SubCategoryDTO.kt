/*
 * Gson-mapped subcategory, which may carry its materials nested in it. The id and title have the
 * same validation rules as in MaterialDTO.
 */
package com.elberex.info.data.beans.requests.get.dto

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class SubCategoryDTO {
    @ValidationRule(canBeDefault = false)
    var id: Int = Values.DEFAULT_INT
    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    var title: String? = null
    /**
     * The category id; 0 when the subcategory comes nested in its category.
     */
    @SerializedName("parent_id")
    var parentId: Int = 0
    /**
     * This is null, not an empty list, when the JSON has no materials key.
     */
    var materials: List<MaterialDTO>? = null
    @SerializedName("updated_at")
    var updatedAt: Long = 0
    var order: Int = 0
}
