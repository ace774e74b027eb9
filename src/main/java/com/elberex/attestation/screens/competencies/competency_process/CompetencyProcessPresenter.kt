/*
 * Runs one competency test session. On view creation it loads questions through the interactor,
 * turns each into a McqQuestion with text or image answers, merges the test settings and starts
 * the timer when a limit is set. The answer, check, page and image callbacks then choose which
 * button and hint the view shows, depending on whether the settings reveal correct answers. The
 * answerStatuses array holds a status code for each position, and getStatusForItemOnPosition reads
 * it back. Finishing or interrupting builds a statistic record in convertToMap, passes it to
 * interactor.endSession, then routes to the result screen or home.
 */
package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.data.db.competencies.CompetenciesStatisticUserAnswer
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.db.competencies.CompetenciesUserResults
import com.elberex.attestation.data.dto.competencies.CompetenciesQuestionsDto
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.certification.data.McqQuestion
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.TimeHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CompetencyProcessPresenter @Inject constructor(
    private val settingsProvider: CompetenciesSettingsProvider,
    private val timeFormatter: TimeFormatter,
    private val timeHandler: TimeHandler,
    @IsTablet private val isTablet: Boolean,
    strictModeHandler: StrictModeHandler,
) :
    CertificationPresenter<AttestationAndroidRouter, CompetencyProcessView, CompetencyProcessInteractor, CompetencyProcessArg>(
        BaseApp.getApplication().assembly.instance<TimeController>(),
        strictModeHandler,
        BaseApp.getApplication().assembly.instance<ConfigurationManager>()
    ) {

    companion object {
        /**
         * onTime turns the title red for any value below this, so 29 gives red and 30 does not.
         */
        private const val TIME_THRESHOLD = 30L
    }

    init {
        // Strict mode is switched on for every instance at construction, before any view callback
        // runs.
        strictModeHandler.setActivated(true)
    }

    /**
     * There is one code per question position, created only after questions load. Selecting
     * without reveal mode stores -4 and clearing stores 0. After a check in reveal mode, -1 means
     * correct and -2 means wrong.
     */
    private lateinit var answerStatuses: IntArray
    private lateinit var testSettings: CompetenciesTestSettings
    private lateinit var competency: CompetenciesTest
    /**
     * startTime and currentTurn are captured on a successful load and copied into the statistic by
     * convertToMap.
     */
    private var startTime = 0L
    private var currentTurn = 0

    override fun viewCreated() {
        super.viewCreated()
        addDisposable(
            interactor.loadQuestions(arguments.id)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    // This runs before observeOn, so the timestamp is stored on the io thread
                    // before any main-thread handling.
                    interactor.updateTimestamp(arguments.id, it.timestamp)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { response, error ->
                    if (error != null) {
                        // On error the screen shows the error and goes back; response is then
                        // null, so the branch below is skipped.
                        view.showError()
                        router.back()
                    }
                    if (response != null) {
                        val questions = response.questions.map {
                            // Both types produce a McqQuestion; any type other than MCQ gets
                            // ImageAnswer items. A question allows multiple answers when more than
                            // one option has correct == 1. For example, options marked 1, 0, 1
                            // give two correct options, so multiple answers are allowed.
                            if (it.type == CompetenciesQuestionsDto.TYPE_MCQ)
                                McqQuestion(
                                    it.id,
                                    it.question,
                                    it.options.map { McqAnswer(it.id, it.mcqAnswer, it.correct == 1) },
                                    it.options.count { it.correct == 1 } > 1
                                )
                            else
                                McqQuestion(
                                    it.id,
                                    it.question,
                                    it.options.map { ImageAnswer(it.id, it.imageAnswer, it.correct == 1) },
                                    it.options.count { it.correct == 1 } > 1
                                )
                        }
                        startTime = timeHandler.getTime()
                        currentTurn = interactor.incrementTurnsCount(arguments.id)
                        // The global settings are merged with the competency's own test settings,
                        // and the result decides reveal mode for every later callback.
                        testSettings =
                            settingsProvider.settings
                                .merge(interactor.getCompetency(arguments.id).testSettings)
                        competency = interactor.getCompetency(arguments.id)
                        // Without reveal mode, the next button starts inactive until an answer is
                        // selected.
                        if (!testSettings.showCorrectAnswers) {
                            view.setInactiveNextButton()
                        }
                        // The logo is hidden only on a phone with a nonzero time limit; a tablet
                        // or a zero limit shows it.
                        if (competency.timeLimit != 0 && !isTablet)
                            view.hideLogo()
                        else
                            view.showLogo()

                        // Only a positive limit starts the timer, so a negative limit hides the
                        // logo on a phone without timing.
                        if (competency.timeLimit > 0) {
                            startTimer(competency.timeLimit)
                        }
                        answerStatuses = IntArray(questions.size) { 0 }
                        // Answer items are shuffled in place before reaching the view, so their
                        // order differs on each load.
                        questions.forEach { it.items.shuffle() }
                        view.setData(questions)
                    }
                }
        )
    }

    override fun onQuestionAnswered(
        item: Question<*>,
        position: Int,
        selection: Boolean,
        allAnswered: Boolean
    ) {
        // Selecting shows check in reveal mode or continue otherwise, unless every question is
        // already answered; deselecting disables the button.
        if (selection) {
            if (!isAllAnswered()) {
                if (testSettings.showCorrectAnswers) {
                    view.showCheckButton()
                } else {
                    view.showContinueButton()
                }
            }
        } else view.showInactiveButton()
        // In reveal mode the status is left alone here and is set only by onCheckClick.
        if (!testSettings.showCorrectAnswers) {
            answerStatuses[position] = if (selection) -4 else 0
        }
        super.onQuestionAnswered(item, position, selection, allAnswered)
    }

    internal fun onCheckClick(position: Int, questions: List<Question<*>>) {
        // Reveals the answer at this position and its correctness. When this was the last
        // question, the timer pauses and finish appears.
        view.showAnswer(position, true)
        view.showAnsweredStatus(questions[position].isCorrect)
        if (isAllAnswered()) {
            pauseTimer()
            view.showFinishButton()
        } else {
            if (testSettings.showCorrectAnswers)
                view.showContinueButton()
        }
        // A correct question stores -1 and a wrong one stores -2, but only in reveal mode.
        if (testSettings.showCorrectAnswers)
            answerStatuses[position] =
                if (questions[position].isCorrect)
                    -1
                else
                    -2
    }

    override fun onImageClick(image: Image, loaded: Boolean) {
        super.onImageClick(image, loaded)
        if (loaded) {
            // The check layout is hidden only for a loaded image; onImageCloseClick restores it
            // either way.
            view.hideCheckLayout()
        }
    }

    override fun onImageCloseClick() {
        super.onImageCloseClick()
        view.showCheckLayout()
    }

    override fun onAllQuestionsAnswered(allAnswered: Boolean) {
        super.onAllQuestionsAnswered(allAnswered)
        // In reveal mode the finish button comes from onCheckClick instead, after the last check.
        if (isAllAnswered()) {
            if (!testSettings.showCorrectAnswers)
                view.showFinishButton()
        }
    }

    override fun onPageChanged(question: Question<*>, position: Int) {
        super.onPageChanged(question, position)
        // Every page change resets the button to inactive and clears the shown answer. The hint is
        // then chosen by whether the question allows multiple answers.
        if (!testSettings.showCorrectAnswers) {
            view.setInactiveNextButton()
        } else {
            view.setInactiveCheckButton()
        }
        view.showInactiveButton()
        view.showNoAnswer()
        if (question is McqQuestion) {
            if (question.isMultipleAnswers)
                view.setHintMultipleAnswer()
            else
                view.setHintOneAnswer()
        }
    }

    override fun onInterrupt(items: List<Question<*>>) {
        super.onInterrupt(items)
        view.fadeInProgress()
        // An interrupted session is still saved: isInterrupted true makes every checked flag
        // false. When endSession calls back, progress hides and the router returns home.
        interactor.endSession(convertToMap(items, true)) {
            view.fadeOutProgress()
            router.goBackToHome()
        }
    }

    override fun onFinish(items: List<Question<*>>) {
        super.onFinish(items)
        // Unlike onInterrupt, this pauses the timer before saving, then opens the result screen
        // for this competency.
        pauseTimer()
        view.fadeInProgress()
        interactor.endSession(convertToMap(items, false)) {
            view.fadeOutProgress()
            router.startCompetencyResultScreen(arguments.id)
        }
    }

    override fun onTime(seconds: Long) {
        super.onTime(seconds)
        view.title = timeFormatter.formatTimerTest(seconds)
        view.setTitleRed(seconds < TIME_THRESHOLD)
    }

    override fun onBackClick() {
        // This does nothing while canGoBack is false. When all questions are answered it requests
        // finish; otherwise it asks before leaving.
        if (canGoBack()) {
            if (isAllAnswered())
                view.requestFinish()
            else
                view.showExitDialog()
        }
    }

    private fun convertToMap(
        items: List<Question<*>>,
        isInterrupted: Boolean
    ): CompetenciesTestStatistic {
        // The stored statistic is changed in place and marked changed and completed for both
        // finish and interrupt.
        val test = interactor.getCompetencyStatistic(arguments.id)
        test.changed = true
        test.completed = true
        test.currentTurn = currentTurn
        test.startTime = startTime
        test.complitedDate = timeHandler.getTime()
        val userResults = mutableListOf<CompetenciesUserResults>()
        for (item in items) {
            val statisticUserAnswers = mutableListOf<CompetenciesStatisticUserAnswer>()
            val result = CompetenciesUserResults(
                id = item.id,
                question = item.title,
                userAnswers = statisticUserAnswers,
            )
            for (answer in item.items) {
                when (answer) {
                    is McqAnswer -> {
                        // The result type is set for every answer, so the last answer in the list
                        // decides it.
                        result.type = CompetenciesQuestionsDto.TYPE_MCQ
                        // An answer counts as checked only when it was selected and the session
                        // was not interrupted.
                        statisticUserAnswers.add(
                            CompetenciesStatisticUserAnswer(
                                id = answer.id,
                                mcqAnswer = answer.answer,
                                imageAnswer = null,
                                correct = answer.isCorrectAnswer,
                                checked = answer.isSelected && !isInterrupted
                            )
                        )
                    }
                    is ImageAnswer -> {
                        result.type = CompetenciesQuestionsDto.TYPE_IMAGE
                        statisticUserAnswers.add(
                            CompetenciesStatisticUserAnswer(
                                id = answer.id,
                                mcqAnswer = null,
                                imageAnswer = answer.imagePreview.image,
                                correct = answer.isCorrectAnswer,
                                checked = answer.isSelected && !isInterrupted
                            )
                        )
                    }
                }
            }
            userResults.add(result)
        }
        // The answer lists of every question replace any earlier user results on the record.
        test.userResults = userResults
        return test
    }

    override fun getStatusForItemOnPosition(position: Int): Int {
        // This reads the code stored by onQuestionAnswered or onCheckClick, so the questions must
        // have loaded first.
        return answerStatuses[position]
    }
}
