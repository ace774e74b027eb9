/*
 * Builds the data for a competency test's answers grid from three providers looked up in the
 * application assembly. getCompetencyTest reads the test, its statistic and the merged settings
 * for one id. It turns each stored user result into a display status and emits a single
 * CompetencyAnswersGrid through a Single. The work runs only when that Single is subscribed, on
 * whatever scheduler the caller picks.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.certification.data.answers.Result
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.util.LinkedList

class CompetenciesAnswersGridInteractor: Interactor() {

    private val settingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    private val competencyProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)

    fun getCompetencyTest(id: Int): Single<CompetencyAnswersGrid> = Single.create {

        // A missing test or statistic makes these assertions throw, and Single.create passes the
        // exception to the subscriber as an error instead of a value.
        val test = competencyProvider.getObject(id)!!
        val statistic = competencyStatisticProvider.getObject(id)!!
        // The merged settings decide whether correctness may be shown. The test's own settings are
        // combined with the global ones.
        val settings = settingsProvider.settings.merge(test.testSettings)

        // One status is produced per user result, in the same order. An answered question becomes
        // ANSWERED whenever correct answers are hidden, even if it was right. Otherwise it becomes
        // CORRECT or WRONG. An unanswered one is NOT_ANSWERED whatever the settings say.
        val answers = statistic.userResults!!.map { result ->
            when {
                result.isQuestionAnswered -> when {
                    !settings.showCorrectAnswers -> Result(Result.Status.ANSWERED)
                    result.isCorrectAnswered -> Result(Result.Status.CORRECT)
                    else -> Result(Result.Status.WRONG)
                }
                else -> Result(Result.Status.NOT_ANSWERED)
            }
        }
        // No attempts are left once the current turn has reached the test's turn count
        it.onSuccess(CompetencyAnswersGrid(
                test.name!!,
                statistic.currentTurn == test.turnsCount,
                LinkedList(answers)
        ))

    }


}
