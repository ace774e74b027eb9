/*
 * Test entry with integer flags; completed defaults to -1 when the constructor is called without
 * it.
 */
package com.elberex.core.view.results_widget

import com.google.gson.annotations.SerializedName

class Test(
        val id: Int,
        val name: String,
        val order: Int,
        @SerializedName("is_checking") val isChecking: Int,
        @SerializedName("is_checked") val isChecked: Int,
        @SerializedName("is_new") val isNew: Int,
        var completed: Int = -1
)
