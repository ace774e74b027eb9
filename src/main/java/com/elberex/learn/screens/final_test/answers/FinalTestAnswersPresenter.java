/*
 * Replays one final-test attempt, either the best or the last, for reading only. When the view is
 * created it loads the test, its statistic and the merged settings through the interactor. It then
 * picks the matching user results and question list and opens the pager at the requested position.
 * On each page change it reports whether that question was answered and, if the settings allow,
 * whether the answer was right. The same position indexes both the results and the questions, so
 * the two lists must keep the same order.
 */
package com.elberex.learn.screens.final_test.answers;

import com.elberex.certification.data.Question;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class FinalTestAnswersPresenter extends CertificationPresenter<LearnAndroidRouter, FinalTestAnswersAndroidView,
        FinalTestCommonInteractor, FinalTestAnswersArguments> {
    /**
     * Set once in viewCreated; onPageChanged reads it and userResults, so no page event may arrive
     * before the view is created.
     */
    private List<Question> orderedQuestions;

    private TestSettings testSettings;
    private LinkedList<UserResults> userResults;

    private AnalyticTracker tracker;

    @Inject
    public FinalTestAnswersPresenter(ConfigurationManager configurationManager,
                                     AnalyticTracker tracker, TimeController timeController, StrictModeHandler strictModeHandler){
        super(timeController, strictModeHandler, configurationManager);
        this.tracker = tracker;
    }

    @Override
    public void viewCreated(){
        super.viewCreated();
        int id = getArguments().getFinalTestId();

        FinalTest test = getInteractor().getTest(id);
        FinalTestStatistic finalTestStatistic = getInteractor().getFinalTestStatistic(id);

        testSettings = getInteractor().getMergedTestSettings(test.getTestSettings());

        // showBest picks the best attempt over the most recent one; the same flag goes to
        // getMcqAnswers so the results and the questions describe the same attempt.
        userResults = getArguments().isShowBest() ? finalTestStatistic.getUserResults() : finalTestStatistic.getLastUserResults();

        orderedQuestions = new LinkedList<>(
                getInteractor().getMcqAnswers(test,
                        finalTestStatistic, getArguments().isShowBest()));

        getView().setData(orderedQuestions);
        getView().showQuestion(getArguments().getInitialPosition());
        getView().showLogo();

        // This screen is for reading only: answers show if the settings allow, and every option is
        // disabled so no selection can change.
        getView().showAnswers(testSettings.showCorrectAnswers);
        getView().setAnswersEnabled(false);
    }

    @Override
    public void onBackClick(){
        getRouter().back();
    }

    @Override
    public void onPageChanged(Question question, int position) {
        // An unanswered question shows the no-answer status under any settings; whether an answer
        // is right is revealed only when showCorrectAnswers is on.
        if (userResults.get(position).isQuestionAnswered()) {
            if (!testSettings.showCorrectAnswers) {
                getView().showAnswered();
            } else {
                getView().showAnsweredStatus(orderedQuestions.get(position).isCorrect());
            }
        } else {
            getView().showNoAnswer();
        }

        super.onPageChanged(question, position);
    }

    @Override
    protected boolean isStrictMode(){
        return false;
    }

    @Override
    public void onImageClick(Image image, boolean isOpen) {
        super.onImageClick(image, isOpen);
        if (isOpen){
            tracker.sendAction("learn_details_open_image_btn");
        }else {
            tracker.sendAction("learn_details_refresh_image_btn");
        }
    }
}
