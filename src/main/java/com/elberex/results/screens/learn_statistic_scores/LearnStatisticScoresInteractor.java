/*
 * Gives the scores presenter four records for one training. Each is fetched by the training id
 * from its provider with no caching.
 */
package com.elberex.results.screens.learn_statistic_scores;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class LearnStatisticScoresInteractor extends Interactor {

    private TrainingProvider trainingProvider;
    private TrainingStatisticProvider trainingStatisticProvider;
    private FinalTestProvider finalTestProvider;
    private FinalTestStatisticProvider finalTestStatisticProvider;

    @Inject
    public LearnStatisticScoresInteractor(TrainingProvider trainingProvider,
                                          TrainingStatisticProvider trainingStatisticProvider,
                                          FinalTestProvider finalTestProvider,
                                          FinalTestStatisticProvider finalTestStatisticProvider) {

        this.trainingProvider = trainingProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.finalTestProvider = finalTestProvider;
        this.finalTestStatisticProvider = finalTestStatisticProvider;

    }

    public Training getTraining(int id) {

        return trainingProvider.getObject(id);

    }

    public TrainingStatistic getTrainingStatistic(int id) {

        // Uses a plain getObject lookup; the presenter treats a null statistic as zero user
        // scores.
        return trainingStatisticProvider.getObject(id);

    }

    public FinalTest getFinalTest(int id) {

        // Supplies the question list and the per-question score that the presenter multiplies into
        // the test total.
        return finalTestProvider.getObject(id);

    }

    public FinalTestStatistic getFinalTestStatistic(int id) {

        // getOrCreate returns an object even before any attempt, and the presenter reads its user
        // scores without a null check.
        return finalTestStatisticProvider.getOrCreate(id);

    }

}
