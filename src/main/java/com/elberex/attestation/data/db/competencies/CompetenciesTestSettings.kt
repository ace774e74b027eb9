/*
 * Holds display options for a test's results, built from a DTO with integer flags or combined with
 * another settings object through merge.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestSettingsDto

import java.io.Serializable

class CompetenciesTestSettings(
    var showResultText: Boolean = false,
    var testPassed: String? = null,
    var resultValue: Int = 0,
    var showCorrectAnswers: Boolean = false,
    var allowSeeDetails: Boolean = false,
    var showBestCompetencies: Boolean = true,
    var showWorstCompetencies: Boolean = true
) : Serializable {

    /**
     * Returns this when the argument is null. Otherwise it builds a new object with every field
     * from the argument except testPassed, which keeps this object's value when the argument's is
     * null, e.g. this "a" with argument null gives "a".
     */
    fun merge(settings: CompetenciesTestSettings?): CompetenciesTestSettings {
        if (settings == null) {
            return this
        }

        val testPassed = if (settings.testPassed != null && this.testPassed != settings.testPassed)
            settings.testPassed
        else
            this.testPassed

        val result = CompetenciesTestSettings(
            settings.showResultText,
            testPassed,
            settings.resultValue, settings.showCorrectAnswers,
            settings.allowSeeDetails, settings.showBestCompetencies,
            settings.showWorstCompetencies
        )

        return result
    }

    fun isAllowSeeDetails(): Boolean = allowSeeDetails

    fun isShowResultText(): Boolean = showResultText

    fun isShowCorrectAnswers(): Boolean = showCorrectAnswers

    fun isShowBestCompetencies(): Boolean = showBestCompetencies

    fun isShowWorstCompetencies(): Boolean = showWorstCompetencies

    /**
     * Only flag values of 1 become true, so showBest and showWorst are false here unless the DTO
     * sends 1, unlike the primary constructor default. A null testPassed becomes an empty string,
     * which merge then treats as a value that replaces the existing one.
     */
    constructor(settings: CompetenciesTestSettingsDto) : this() {
        showResultText = settings.showResultText == 1
        testPassed = settings.testPassed ?: ""
        resultValue = settings.resultValue
        showCorrectAnswers = settings.showCorrectAnswers == 1
        allowSeeDetails = settings.allowSeeDetails == 1
        showBestCompetencies = settings.showBestCompetesies == 1
        showWorstCompetencies = settings.showWorstCompetencies == 1
    }

    companion object {
        const val RESULT_PERCENT = 1
        const val RESULT_POINTS = 2
        const val RESULT_NONE = 3
    }
}
