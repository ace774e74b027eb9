/*
 * Open base for report material entries, with a nullable name, image, progress and percent and a
 * mutable type. MyTeamContextService switches on these type constants.
 */
package com.elberex.myteam.data

import com.elberex.core.data.api.Image
import com.elberex.core.view.results_widget.Amount

open class ReportMaterialStatusDto(
    val id: Int,
    val name: String?,
    var type: String,
    val image: Image?,
    val progress: Amount?,
    val percent: Float?,
) {
    companion object {
        const val TYPE_COURCES = "trainings"
        const val TYPE_SURVEYS = "interviews"
        const val TYPE_TESTS = "tests"
        const val TYPE_ALLS = "all"
        const val TYPE_AVERAGE_RESULT_TESTS = "average_result"
    }
}
