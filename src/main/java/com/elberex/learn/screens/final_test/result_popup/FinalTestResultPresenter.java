/*
 * Computes the final-test result when the popup's view is created and pushes it into the view. It
 * loads the test, the user's statistic and the merged test settings from the interactor, and
 * derives a whole-number percent. It then chooses the texts, buttons and result form, reports the
 * completion to the analytics service, and shows the current date with the user id. After that,
 * the button handlers only track an action and route to details, back to sections, or into a new
 * attempt.
 */
package com.elberex.learn.screens.final_test.result_popup;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class FinalTestResultPresenter extends Presenter<LearnAndroidRouter, FinalTestResultAndroidView,
        FinalTestCommonInteractor, FinalTestResultArguments> {

    private final AnalyticTracker tracker;
    private final LearnMixPanelService learnMixPanelService;
    private final TimeHandler timeHandler;
    private UserStorage store;
    private TestSettings testSettings;
    private FinalTestStatistic finalTestStatistic;

    @Inject
    public FinalTestResultPresenter(final LearnMixPanelService learnMixPanelService,
                                    final AnalyticTracker tracker,
                                    final UserStorage store, final TimeHandler timeHandler) {
        this.learnMixPanelService = learnMixPanelService;
        this.tracker = tracker;
        this.store = store;
        this.timeHandler = timeHandler;
    }

    @Override
    public void viewCreated() {

        final int testId = getArguments().getFinalTestId();

        finalTestStatistic = getInteractor().getFinalTestStatistic(testId);

        FinalTest finalTest = getInteractor().getTest(testId);

        // testSettings must be assigned before setupCustomPopup runs, because that method reads it
        // for every decision.
        testSettings = getInteractor().getMergedTestSettings(finalTest.getTestSettings());

        final int userId;

        final int percent;

        // Guards both divisors, so a test with zero per-question scores or no recorded answers
        // yields 0.
        if (finalTest.getScores() > 0 && finalTestStatistic.getLastUserResults().size() > 0) {
            // Integer division runs left to right and truncates at each step: a score of 7 at 2
            // per question over 5 answers gives 7/2=3, then 300, then 300/5=60.
            percent = finalTestStatistic.getLastUserScores() / finalTest.getScores() * 100 / finalTestStatistic.getLastUserResults().size();
        } else {
            percent = 0;
        }

        userId = getInteractor().getUserId();
        setupCustomPopup(finalTest, percent);


        if (getArguments().isTimeOver()) {
            getView().showTimeOverText();
        }

        // The again button shows only while attempts remain, e.g. on turn 2 of 3; at turn 3 it is
        // hidden.
        if (finalTestStatistic.getCurrentTurn() < finalTest.getTurnsCount()) {
            getView().showAgainButton();
        } else
            getView().hideAgainButton();

        // The flag is true when the result falls short, meaning below percentGood and not 100, and
        // the event then carries Not passed.
        boolean isPassed = percent!=100 && percent < testSettings.percentGood;

        learnMixPanelService.sendCompletedTest(isPassed?"Not passed": "Passed", percent, finalTestStatistic.getTestTime());

        // The date shown is the current time, not a stored completion date.
        getView().setLastCompleteDateAndUserId(userId, timeHandler.getFormattedDate(timeHandler.getTime()));
    }

    @Override
    public void showed() {
        if(getArguments().isTimeOver()){
            tracker.sendAction("learn_test_time_left_btn");
        }
    }


    private void setupCustomPopup(final TestCommon test, final int percentResult) {
        if (!testSettings.allowSeeDetails) {
            getView().hideDetails();
        }

        if (testSettings.showResultText) {
            if (percentResult == 100) {
                getView().setDescriptionValue(testSettings.testPerfect);
            } else if (percentResult >= test.getTestSettings().percentGood) {
                getView().setDescriptionValue(testSettings.testPassed);
            } else {
                getView().setDescriptionValue(testSettings.testFailed);
            }
        } else {
            getView().hideDescription();
        }

        // 1 shows the percent, 2 the raw last score, and 3 hides the value; any other value leaves
        // the view as laid out.
        switch (testSettings.resultValue) {
            case 1: {
                getView().setPercentResult(percentResult);
                break;
            }
            case 2: {
                getView().setResultPointsValue(finalTestStatistic.getLastUserScores());
                break;
            }
            case 3: {
                getView().hideResultView();
                break;
            }
        }

        // Shows the sync text only when the interactor reports no connection.
        if (!getInteractor().isOnline()) {
            getView().showSyncText();
        }
    }

    public void onDetailsClick() {
        tracker.sendAction("learn_test_finish_details_btn");
        // Passes false here, while the start popup passes true for the same call.
        getRouter().showFinalTestDetails(getArguments().getFinalTestId(), false);
    }

    public void onEndClick() {
        tracker.sendAction("learn_test_finish_exit_btn");
        getRouter().goBackToSections();
    }

    public void onAgainClick() {
        getRouter().startFinalTest(getArguments().getFinalTestId());
    }
}
