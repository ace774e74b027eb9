/*
 * Fills the scores view for the training in the arguments, with the same phone and tablet rule as
 * the details presenter. refreshView loads the training, its statistic and the final test data. It
 * then sets up the interaction and final test sections separately, so one can be shown while the
 * other is hidden.
 */
package com.elberex.results.screens.learn_statistic_scores;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class LearnStatisticScoresPresenter extends Presenter<ResultsAndroidRouter, LearnStatisticScoresAndroidView, LearnStatisticScoresInteractor, LearnStatisticDetailsArguments> {


    private boolean isTablet;

    @Inject
    public LearnStatisticScoresPresenter(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {

        if (!isTablet)
            refreshView();

    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments arguments) {
        super.setArguments(arguments);
        if (isTablet)
            refreshView();
    }

    private void refreshView() {

        // Missing arguments or an id of 0 or below leave both sections as they are.
        if (getArguments() != null) {
            int trainingId = getArguments().trainingId;
            if (trainingId > 0) {
                Training training = getInteractor().getTraining(trainingId);
                TrainingStatistic statistic = getInteractor().getTrainingStatistic(trainingId);


                FinalTestStatistic finalTestStatistic = getInteractor().getFinalTestStatistic(trainingId);
                FinalTest finalTest = getInteractor().getFinalTest(trainingId);

                setupInteractionScores(training, statistic);
                setupFinalTestScores(training, finalTest, finalTestStatistic);


            }

        }
    }

    private void setupInteractionScores(Training training, TrainingStatistic statistic) {
        // A training score of 0 hides the interaction section and its divider.
        boolean isHasInteraction = training.getScores() > 0;

        if (isHasInteraction) {
            // Without a statistic the user sees 0 of the training total, e.g. 0 of 40, and the
            // diagram is built from that pair.
            int userScores = statistic != null ? statistic.getUserScores() : 0;
            getView().setTotalScores(training.getScores());
            getView().setUserScores(userScores);
            getView().setUpTotalDiagram(training.getScores(), userScores);
            getView().showInteractionScores();
        } else {
            getView().hideInteractionScores();
        }
    }

    private void setupFinalTestScores(Training training, FinalTest finalTest, FinalTestStatistic finalTestStatistic) {
        // Visibility follows the training's flag, not whether a final test record was found.
        boolean isHasFinal = training.isHasFinalTestAndQuestions();

        if (isHasFinal) {

            // 10 questions worth 2 each give 20, which is both the total label and the diagram
            // maximum.
            int totalScores = finalTest.getQuestions().size() * finalTest.getScores();

            getView().setTotalTestScores(totalScores);
            getView().setUserTestScores(finalTestStatistic.getUserScores());
            getView().setUpTestDiagram(totalScores, finalTestStatistic.getUserScores());
            getView().showTestStatistic();

        } else
            getView().hideTestStatistic();

    }
}
