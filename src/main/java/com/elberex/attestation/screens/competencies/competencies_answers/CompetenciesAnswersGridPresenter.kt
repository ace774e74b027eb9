/*
 * Shows a read-only review of one competency test's saved answers. When the view is created, it
 * loads them through the interactor and turns each question's result into an integer code in
 * answerStatuses. It then gives the view the questions, the code for each position and the
 * starting page. Later page changes and item queries read the same array.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Result
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompetenciesAnswersGridPresenter :
    CertificationPresenter<AttestationAndroidRouter, CompetenciesAnswersGridView, CompetenciesAnswersInteractor, CompetenciesAnswersArguments>(
        BaseApp.getApplication().assembly.getInstance(TimeController::class.java),
        BaseApp.getApplication().assembly.getInstance(StrictModeHandler::class.java),
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    ) {

    /** Результаты ответов по вопросам:
     * -1 верно, -2 неверно, -4 ответ дан, 0 нет ответа
     */
    private var answerStatuses: IntArray = IntArray(0)

    override fun viewCreated() {
        super.viewCreated()
        // The load runs on Schedulers.io() and delivers on the main thread. doFinally hides the
        // progress after success or error, and only the success branch updates the view.
        addDisposable(interactor.getTestAnswers(arguments.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{view.fadeInProgress()}
            .doFinally{view.fadeOutProgress()}
            .subscribe { answers, throwable ->
                if(throwable == null) {
                    // The codes follow the field's comment: statuses CORRECT, NOT_ANSWERED, WRONG
                    // give [-1, 0, -2], and a question that is not a SkippedQuestion counts as 0.
                    answerStatuses = answers.questions
                        .map {
                            when(it) {
                                is SkippedQuestion -> when(it.status) {
                                    Result.Status.CORRECT -> -1
                                    Result.Status.WRONG -> -2
                                    Result.Status.ANSWERED -> -4
                                    Result.Status.NOT_ANSWERED -> 0
                                }
                                else -> 0
                            }
                        }
                        .toIntArray()
                    view.setListData(answers.questions)
                    // For the array above this calls updateProgressStatus(0, -1), (1, 0) and (2,
                    // -2), after setListData.
                    answerStatuses.forEachIndexed { index: Int, i: Int ->
                        view.updateProgressStatus(index, i)
                    }
                    view.showAnswers(answers.showCorrect)
                    view.showQuestion(arguments.position)
                }

            }
        )
        // These run right after subscribing, because the result is posted to the main thread
        // later, so answer input is off before any loaded question appears.
        view.setAnswersEnabled(false)
        view.showLogo()
    }

    override fun onBackClick() {
        router.back()
    }

    override fun onPageChanged(question: Question<*>, position: Int) {
        // answerStatuses stays empty until the load succeeds, so position must fall inside the
        // loaded list. With no else branch, only the four codes built in viewCreated choose a
        // status message.
        when(answerStatuses[position]) {
            -1 -> view.showAnsweredStatus(true)
            -2 -> view.showAnsweredStatus(false)
            -4 -> view.showAnswered()
            0 -> view.showNoAnswer()
        }
        super.onPageChanged(question, position)
    }

    /**
     * Gives the base presenter the same per-position code, under the same bounds rule as
     * onPageChanged.
     */
    override fun getStatusForItemOnPosition(position: Int): Int =
        answerStatuses[position]

    override fun isStrictMode(): Boolean = false

}
