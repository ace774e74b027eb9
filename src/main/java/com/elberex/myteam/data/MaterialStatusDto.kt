/*
 * Material entry with a required image and progress. Its type constants are separate from
 * ReportMaterialStatusDto's: the course and survey strings differ, while tests and all match.
 */
package com.elberex.myteam.data

import com.elberex.core.data.api.Image
import com.elberex.core.view.results_widget.Amount

class MaterialStatusDto(
    val id: Int,
    val name: String,
    val type: String,
    val image: Image,
    val progress: Amount,
) {
    companion object {
        const val TYPE_COURCES = "traininings"
        const val TYPE_SURVEYS = "surveys"
        const val TYPE_TESTS = "tests"
        const val TYPE_ALLS = "all"
    }
}
