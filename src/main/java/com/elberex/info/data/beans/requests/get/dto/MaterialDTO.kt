/*
 * Gson-mapped form of one material as the server sends it. Two validation annotations mark it: the
 * id must not keep its default value and the title must not be null. Every other field is optional
 * and keeps its initial value when its key is absent.
 */
package com.elberex.info.data.beans.requests.get.dto

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class MaterialDTO {
    /**
     * The id starts at Values.DEFAULT_INT, so a material whose JSON has no id still holds the
     * default, which this rule does not allow.
     */
    @ValidationRule(canBeDefault = false)
    var id: Int = Values.DEFAULT_INT
    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    var title: String? = null
    /**
     * The subcategory id; 0 when the material comes nested in its subcategory.
     */
    @SerializedName("parent_id")
    var parentId: Int = 0
    var image: Image? = null
    var description: String? = null
    var content: String? = null
    var attachment: ApiFile? = null
    var type: String? = null
    var url: String? = null
    /**
     * The flags are Int, as the JSON sends them, and stay 0 when the key is absent.
     */
    @SerializedName("use_integration_token")
    var useIntegrationToken: Int = 0
    @SerializedName("is_favorite")
    var isFavorite: Int = 0
    @SerializedName("is_new")
    var isNew: Int = 0
    /**
     * viewDate and updatedAt are raw Long values, taken as they come, with 0 when missing.
     */
    @SerializedName("view_date")
    var viewDate: Long = 0
    @SerializedName("updated_at")
    var updatedAt: Long = 0
    var order: Int = 0
    var size: Long = 0
}
