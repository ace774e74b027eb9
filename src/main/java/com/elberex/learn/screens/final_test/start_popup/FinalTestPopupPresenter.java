/*
 * Decides what the start popup shows for one test. On view creation it loads the test and the
 * user's statistic, derives the percent score, and shows the strict-mode hint if attempts remain.
 * It then merges the test settings and chooses a first-attempt, retry or no-more-attempts layout.
 * The statistic and settings loaded at that point stay in fields for the click handlers, so those
 * handlers rely on viewCreated having run. A start tap checks connectivity and downloaded content
 * before routing into the test.
 */
package com.elberex.learn.screens.final_test.start_popup;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class FinalTestPopupPresenter extends Presenter<LearnAndroidRouter, FinalTestPopupAndroidView, FinalTestCommonInteractor, FinalTestPopupArguments> {

    private boolean strictMode;
    private final TimeHandler timeHandler;
    private final FullSyncService fullSyncService;

    private TestSettings testSettings;
    private FinalTestStatistic finalTestStatistic;

    private final LearnMixPanelService learnMixPanelService;

    public enum TITLE_TEXTS {
        TITLE_RESULT,
        TITLE_TEST
    }

    public enum DESCRIPTION_TEXTS {
        PERFECT_RESULT,
        GOOD_RESULT,
        BAD_RESULT,
        CHECK_YOUR_KNOWLEDGE
    }

    private AnalyticTracker tracker;

    @Inject
    public FinalTestPopupPresenter(@TestStrictMode boolean strictMode,
                                   AnalyticTracker tracker,
                                   TimeHandler timeHandler,
                                   LearnMixPanelService learnMixPanelService,
                                   FullSyncService fullSyncService) {
        this.strictMode = strictMode;
        this.tracker = tracker;
        this.timeHandler = timeHandler;
        this.learnMixPanelService = learnMixPanelService;
        this.fullSyncService = fullSyncService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();

        setUpFinalTestPopup();
    }

    private void customPopupSetup(final TestCommon test, final int userId, final int percentResult) {

        // Branches on the attempt count, e.g. with 3 turns: turn 0 is the first attempt, turns 1
        // and 2 show a retry with the last result, and turn 3 or more hides start and shows only
        // the result. With 0 turns and turn 0, the first-attempt branch still applies, because 0 <
        // 0 fails the first test.
        if (finalTestStatistic.getCurrentTurn() > 0 &&
                finalTestStatistic.getCurrentTurn() < test.getTurnsCount()) {

            getView().setStartTitleText();
            getView().showInfoUser(userId, timeHandler.getFormattedDate(finalTestStatistic.getCompleteDate()));
            setupPopupResult(percentResult, test);

        } else if (finalTestStatistic.getCurrentTurn() == 0) {
            //Пройти тест в первый раз
            getView().hideDetails();
            getView().hideInfoUser();
            getView().setTitleText(TITLE_TEXTS.TITLE_TEST);
            getView().setDescriptionText(DESCRIPTION_TEXTS.CHECK_YOUR_KNOWLEDGE);

        } else {
            getView().hideStart();
            getView().showInfoUser(userId, timeHandler.getFormattedDate(finalTestStatistic.getCompleteDate()));
            setupPopupResult(percentResult, test);
        }

        // Applied after the branches, so a disabled details setting overrides whatever the retry
        // branch left visible.
        if (!testSettings.allowSeeDetails) {
            getView().hideDetails();
        }

        // Here the sync text depends on the full sync service, not on connectivity as in the
        // result popup.
        if(fullSyncService.getHasStatistics()) {
            getView().showSyncText();
        }
    }

    private void setupPopupResult(final int percentResult, final TestCommon test) {
        // 1 puts the percent into the title, 2 shows the stored score, and 3 hides the title;
        // other values keep the title as laid out.
        switch (testSettings.resultValue) {
            case 1: {

                getView().setTitleText(TITLE_TEXTS.TITLE_RESULT, percentResult);
                break;
            }
            case 2: {
                getView().setTitlePoints(finalTestStatistic.getUserScores());
                break;
            }
            case 3: {
                getView().hideTitle();
                break;
            }
        }

        // When showResultText is off, the description is left as it is rather than hidden.
        if(testSettings.showResultText) {

            if (percentResult == 100) {
                getView().setDescriptionText(testSettings.testPerfect);
            } else if (percentResult >= testSettings.percentGood) {
                getView().setDescriptionText(testSettings.testPassed);
            } else {
                getView().setDescriptionText(testSettings.testFailed);
            }
        }
    }

    private void setUpFinalTestPopup() {
        // The training id from the arguments doubles as the test id for every interactor lookup
        // here.
        int testId = getArguments().getTrainingId();
        TestCommon test = getInteractor().getTest(testId);

        finalTestStatistic = getInteractor().getFinalTestStatistic(testId);


        final int userId = getInteractor().getUserId();

        // The maximum is the question count times the per-question scores, e.g. 10 questions at 2
        // points give 20.
        final int maxScores = test.getQuestions().size() * test.getScores();


        // Filled in up front; the first-attempt branch hides it again later.
        getView().showInfoUser(userId, timeHandler.getFormattedDate(finalTestStatistic.getCompleteDate()));

        final int percent;

        if (finalTestStatistic.getUserScores() > 0) {
            // Float division keeps the fraction until the cast truncates it: 13 of 20 gives 0.65 *
            // 100 = 65.
            percent = (int) (finalTestStatistic.getUserScores() / (float) maxScores * 100);
        } else {
            percent = 0;
        }

        if (strictMode && finalTestStatistic.getCurrentTurn() < test.getTurnsCount()) {
            getView().showHintNotHide();
        }

        // Must be set before customPopupSetup, which reads it on every path.
        testSettings = getInteractor().getMergedTestSettings(test.getTestSettings());

        customPopupSetup(test, userId, percent);
    }

    public void finalTestDetailsClick() {
        // The popup is removed before details open, and the flag passed is true.
        getRouter().removeFinalTestPopup();

        tracker.sendAction("learn_test_details_btn");
        getRouter().showFinalTestDetails(getArguments().getTrainingId(), true);
    }


    public String getTitle() {

        final Training training = getInteractor().getTraining(getArguments().getTrainingId());

        if(training != null) {
            return training.getName();
        } else {
            return null;
        }
    }

    public void finalTestPopupStartClick() {

        // Being offline with no downloaded content shows the alert and stops here; when online,
        // missing content does not block the start.
        if(!getInteractor().isOnline() && !getInteractor().isFTContentDownloaded(getArguments().getTrainingId())) {
            getView().showHasContentAlert();
            return;
        }

        if(finalTestStatistic.getCurrentTurn() > 0) {
            learnMixPanelService.sendRetriedTest();
        }

        getRouter().startFinalTest(getArguments().getTrainingId());
    }

    public void screenClick() {
        getRouter().removeFinalTestPopup();
    }

    public void onOkAlertHasContentClick() {
        // Accepting the alert goes back to sections instead of starting the test.
        tracker.sendAction("learn_test_start_without_content_btn");
       getRouter().goBackToSections();
    }
}
