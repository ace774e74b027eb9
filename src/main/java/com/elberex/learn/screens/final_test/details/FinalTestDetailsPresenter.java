/*
 * Fills the details summary when its view is created: it logs a view event, loads the test and its
 * statistic, turns the chosen attempt into answer rows and shows the training name. The retry
 * button shows only while turns remain. Clicks start a new attempt, go back to the sections, or
 * open the answers screen at the tapped position with the same best-or-last choice.
 */
package com.elberex.learn.screens.final_test.details;

import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.learn.services.LearnMixPanelService;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class FinalTestDetailsPresenter extends CertificationPresenter<LearnAndroidRouter, FinalTestDetailsAndroidView,
        FinalTestCommonInteractor, FinalTestDetailsArguments> {

    private final LearnMixPanelService learnMixPanelService;

    @Inject
    public FinalTestDetailsPresenter(TimeController timeController, StrictModeHandler strictModeHandler,
                                     ConfigurationManager configurationManager, LearnMixPanelService learnMixPanelService) {
        super(timeController, strictModeHandler, configurationManager);
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();

        learnMixPanelService.sendViewedTestDetails();

        int id = getArguments().getFinalTestId();
        TestCommon test = getInteractor().getTest(id);
        FinalTestStatistic finalTestStatistic = getInteractor().getFinalTestStatistic(id);
        // The best-or-last flag decides which attempt's results are listed; it is passed on
        // unchanged when a row is opened.
        List<Answer> answers = new LinkedList<>(getInteractor().getResults(test,
                finalTestStatistic, getArguments().isShowBest()));
        getView().setListData(answers);
        getView().setStatusText(getInteractor().getTrainingName(id));

        // Retry is allowed while the current turn is below the test's turn count; with 3 turns the
        // button shows after turn 2 and hides after turn 3.
        if (finalTestStatistic.getCurrentTurn() < test.getTurnsCount()) {
            getView().showAgain();
        } else {
            getView().hideAgain();
        }
    }

    @Override
    protected boolean isStrictMode(){
        return false;
    }

    /**
     * Starts a fresh attempt by test id; the test presenter raises the turn counter when that
     * screen's view is created.
     */
    public void againClick(){
        learnMixPanelService.sendRetriedTest();
        getRouter().startFinalTest(getArguments().getFinalTestId());
    }

    public void endClick(){
        getRouter().goBackToSections();
    }

    /**
     * The position from the view indexes the question list of the answers screen, which is built
     * from the same statistic and flag.
     */
    public void onQuestionClick(int position){
        getRouter().showFinalTestAnswers(getArguments().getFinalTestId(), getArguments().isShowBest(), position);
    }
}
