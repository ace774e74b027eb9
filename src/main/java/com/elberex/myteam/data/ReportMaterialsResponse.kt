/*
 * Gson payload of the materials report: three status lists, each with its percent. materials is
 * null when the body lacks it.
 */
package com.elberex.myteam.data

import com.google.gson.annotations.SerializedName

/**
 * The team's materials by passing status, with each status's percent.
 */
class ReportMaterialsResponse(val materials: Materials?) {

    /**
     * The snake_case keys map through SerializedName; success and fail match their names.
     */
    class Materials(
        val success: List<ReportMaterialStatusDto>,
        val fail: List<ReportMaterialStatusDto>,
        @SerializedName("not_started") val notStarted: List<ReportMaterialStatusDto>,
        @SerializedName("success_percent") val successPercent: Float,
        @SerializedName("fail_percent") val failPercent: Float,
        @SerializedName("not_started_percent") val notStartedPercent: Float
    )
}
