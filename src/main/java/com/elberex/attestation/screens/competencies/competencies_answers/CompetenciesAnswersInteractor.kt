/*
 * Builds the review data for one competency test. It reads the test and the user's saved
 * statistics by the same id, and merges the global settings with the test's own. It then turns
 * each saved question result into a SkippedQuestion carrying rebuilt answers and a result status.
 * The presenter subscribes to the returned Single and turns those statuses into its integer codes.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.data.answers.Result
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.util.LinkedList

class CompetenciesAnswersInteractor  : Interactor() {
    private val settingsProvider: CompetenciesSettingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    private val competencyProvider: CompetenciesProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider: CompetenciesTestStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)

    fun getTestAnswers(id: Int): Single<CompetencyAnswers> {
        // The work runs on each subscription. An exception thrown here, such as a failed cast
        // below, reaches subscribers through onError, because Single.create catches it.
        return Single.create { emitter ->
            val test = competencyProvider.getObject(id) as CompetenciesTest
            val userResults = competencyStatisticProvider.getObject(id) as CompetenciesTestStatistic
            // The merged showCorrectAnswers decides which statuses can appear here, and it is also
            // passed on so the presenter can show or hide correct answers.
            val settings = settingsProvider.settings.merge(test.testSettings)
            val questions= LinkedList<Question<Item>>()
            userResults.userResults.forEach { questionsResults ->
                var isAnswered = false
                // isAnswered turns true if any answer is checked. Each answer keeps its id,
                // content, correctness and checked state as isSelected: it becomes an ImageAnswer
                // when imageAnswer is set and a McqAnswer otherwise.
                val answers = questionsResults.userAnswers.map { answer ->
                    if(answer.checked) {
                        isAnswered = true
                    }
                    return@map if (answer.imageAnswer != null) {
                        val imageAnswer = ImageAnswer(answer.id, answer.imageAnswer, answer.correct)
                        imageAnswer.isSelected = answer.checked
                        imageAnswer
                    } else {
                        val imageAnswer = McqAnswer(answer.id, answer.mcqAnswer, answer.correct)
                        imageAnswer.isSelected = answer.checked
                        imageAnswer
                    }
                }
                // Example: checked flags [false, true] with showCorrectAnswers false give
                // ANSWERED. With it true, the result is CORRECT or WRONG according to
                // isCorrectAnswered, and with nothing checked it is NOT_ANSWERED.
                val status = if(isAnswered)
                    if(settings.showCorrectAnswers) {
                        if(questionsResults.isCorrectAnswered) Result.Status.CORRECT else Result.Status.WRONG
                    } else {
                        Result.Status.ANSWERED
                    }
                else
                    Result.Status.NOT_ANSWERED
                // Questions keep the order of userResults, which the presenter's position indexes
                // rely on.
                questions.add(SkippedQuestion(questionsResults.id, questionsResults.question, answers, status))
            }
            
            val competencyType = CompetencyAnswers(test.name, settings.showCorrectAnswers, questions)
            emitter.onSuccess(competencyType)
        }

    }

}
