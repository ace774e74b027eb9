/*
 * Amount of results for one type string, such as all, trainings, tests or interviews.
 */
package com.elberex.core.view.results_widget

class ResultData(
        val type: String,
        val amount: Amount
) {
    companion object {
        const val all = "all"
        const val trainings = "trainings"
        const val tests = "tests"
        const val interviews = "interviews"
    }
}
