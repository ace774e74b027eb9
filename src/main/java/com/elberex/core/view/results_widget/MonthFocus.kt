/*
 * Entity record that Gson builds from snake_case keys mapped through SerializedName; the
 * deserializer returns a list of these when the first array element has entity_id. Integer and
 * nullable flags are turned into booleans by the two helpers, and type is compared against the
 * companion strings.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class MonthFocus(
        @SerializedName("entity_id") val entityId: Int,
        @SerializedName("entity_type") val entityType: String,
        val name: String,
        val image: Image,
        @SerializedName("questions_count") val questionCount: Int,
        @SerializedName("user_points") val userPoints: Int,
        @SerializedName("turns_count") val turnsCount: Int,
        @SerializedName("user_turns") val usersTurn: Int,
        val duration: Int,
        val video: Video,
        var views: Int,
        var likes: Int,
        var viewed: Int,
        var liked: Int,
        val type: String,
        @SerializedName("category_id") val categoryId: Int,
        @SerializedName("subcategory_id") val subcategoryId: Int,
        @SerializedName("is_checking") val isChecking: Int,
        @SerializedName("is_checked") val isChecked: Int,
        @SerializedName("use_integration_token")
        val useIntegrationToken: Int?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("url_title")
        val urlTitle: String?
) {
    /**
     * True only when type equals link; an info or document type gives false.
     */
    fun isLink(): Boolean = type == infoLink

    /**
     * Null and every value other than 1 give false; only 1 gives true.
     */
    fun useExternalToken() = useIntegrationToken != null && useIntegrationToken == 1


    /**
     * Strings that type values are compared with; only infoLink is checked inside this class.
     */
    companion object {
        const val training = "training"
        const val test = "test"
        const val interview = "interview"
        const val discover = "discover"
        const val info = "info"
        const val infoLink = "link"
        const val infoDocument = "document"
    }
}
