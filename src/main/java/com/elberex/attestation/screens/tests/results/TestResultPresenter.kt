/*
 * Fills the test result screen once its view is created, using the interactor's statistic and test
 * for the argument id. Results with any user comment are treated as open-question answers: they
 * get a thanks text, and details and retry are hidden. Other results take merged settings, which
 * pick the details button, the score format and the pass or fail text. Time-over and offline sync
 * notices are added afterwards, and the click handlers only track and route.
 */
package com.elberex.attestation.screens.tests.results

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.time.TimeHandler
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

class TestResultPresenter @Inject constructor(
    private val tracker: AnalyticTracker,
    private val timeHandler: TimeHandler,
    private val settingsProvider: TestSettingsProvider,
    private val networkStateProvider: NetworkStateProvider,
) : Presenter<AttestationAndroidRouter, TestResultAndroidView, TestResultInteractor, TestResultArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        val id = arguments.id
        val currentStats = interactor.getTestStatistic(id)
        val currentTest = interactor.getTest(id)
        val isOpenQuestionResult = currentStats.lastUserResults
            .any { !it.userComment.isNullOrEmpty() }
        val topicCount = currentStats.lastUserResults.size
        // Division order matters: scores are multiplied before dividing by test scores so integer
        // division does not truncate partial marks to zero. A topicCount of zero gives zero
        // percent.
        val percents = if (topicCount == 0) 0
        else currentStats.lastUserScores * 100 / currentTest.scores / topicCount
        val userId = interactor.userId
        if (isOpenQuestionResult) {
            view.showOpenQuestionResultText()
            view.setThanksResult()
            view.hideDetails()
            view.hideAgain()
        } else {
            // Retry is offered only while turns remain; for example, with turnsCount 3, a
            // currentTurn of 3 hides it.
            if (currentStats.currentTurn >= currentTest.turnsCount) view.hideAgain()
            else view.showAgain()

            // The global settings are combined with the test's own settings before any of them are
            // read.
            val settings = settingsProvider.settings.merge(currentTest.testSettings)
            if (settings.allowSeeDetails) view.showDetails()
            else view.hideDetails()

            // 1 - result in percent, 2 - result in points
            when (settings.resultValue) {
                1 -> view.setPercentResult(percents)
                2 -> view.setPointResult(currentStats.lastUserScores)
                else -> view.hidePoints()
            }

            if (settings.showResultText) {
                when {
                    // The 100 check comes first, so a perfect score is not shown with the plain
                    // passed text even though it also clears percentGood.
                    percents == 100 -> view.showResultText(settings.testPerfect)
                    percents >= settings.percentGood -> view.showResultText(settings.testPassed)
                    else -> view.showResultText(settings.testFailed)
                }
            } else view.hideResultText()
        }

        if(arguments.isTimeOver()){
            tracker.sendAction("evaluation_test_time_left_btn")
            view.showTimeOverText()
        }
        else{
            view.hideTimeOverText()
        }

        // The date shown is the current time when the view is created, not a stored completion
        // date.
        view.setLastCompleteDateAndUserId(userId, timeHandler.getFormattedDate(timeHandler.getTime()))

        // While offline, the notice tells the user that results will sync later, worded for
        // open-question or scored results.
        if(!networkStateProvider.isConnected){
            if(isOpenQuestionResult){
                view.showOpenQuestionSyncText()
            }
            else{
                view.showSyncText()
            }
        }
    }

    fun onDetailsClick() {
        tracker.sendAction("evaluation_test_finish_details_btn")
        router.startTestFinalDetailsScreen(arguments.id, false)
    }

    fun onAgainClick() {
        // The turn limit is checked again on click, so the tap does nothing when no turns are left
        // even if the button was shown.
        val currentStats = interactor.getTestStatistic(arguments.id)
        val currentTest = interactor.getTest(arguments.id)
        if (currentStats.currentTurn < currentTest.turnsCount)
            router.startTestProcessScreen(arguments.id)
    }

    fun onEndClick() {
        router.goBackToHome()
    }

    fun onLinkClick() {
        router.goBackToTestDetails()
    }

}
