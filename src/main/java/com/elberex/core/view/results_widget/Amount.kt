package com.elberex.core.view.results_widget

import com.google.gson.annotations.SerializedName

/**
 * Counts of one kind of material: passed, failed and not started yet.
 */
class Amount(
        val success: Int,
        val fail: Int,
        @SerializedName("not_started") val notStarted: Int
) {
    /**
     * The getter has no backing field, so JSON never sets total. It is summed on each read: 3 + 1
     * + 6 gives 10.
     */
    val total: Int
        get() = success + fail + notStarted
}
