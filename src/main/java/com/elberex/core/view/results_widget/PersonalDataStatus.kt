/*
 * Personal-data status payload; status is compared with the companion strings, and the
 * deserializer picks this class when JSON carries a comment key.
 */
package com.elberex.core.view.results_widget

import com.google.gson.annotations.SerializedName

internal class PersonalDataStatus(val status: String, @SerializedName("is_available") val isAvailable: Int, val comment: String?) : WidgetData {
    companion object {
        const val confirm = "confirm"
        const val check = "check"
        const val blocked = "blocked"
        const val reject = "reject"
        const val filling = "filling"
    }
}
