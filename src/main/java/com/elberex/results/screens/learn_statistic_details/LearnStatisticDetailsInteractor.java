/*
 * Reads the records the details presenter needs for one training, plus the prefix text for a
 * result type. The training, its statistic, its final test and the final test statistic are each
 * looked up by the same training id. Every method delegates once with no caching, so each call
 * goes back to its provider.
 */
package com.elberex.results.screens.learn_statistic_details;

import com.elberex.core.data.ResultType;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.List;

import javax.inject.Inject;

public class LearnStatisticDetailsInteractor extends Interactor {

    private final TrainingProvider trainingProvider;
    private final TrainingStatisticProvider trainingStatisticProvider;
    private final FinalTestProvider finalTestProvider;
    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final ResultsContextInteractorService contextService;

    @Inject
    public LearnStatisticDetailsInteractor(TrainingProvider trainingProvider,
                                           TrainingStatisticProvider trainingStatisticProvider,
                                           FinalTestProvider finalTestProvider,
                                           FinalTestStatisticProvider finalTestStatisticProvider,
                                           ResultsContextInteractorService service) {

        this.trainingProvider = trainingProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.finalTestProvider = finalTestProvider;
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.contextService = service;
    }

    public Training getTraining(int id) {

        return trainingProvider.getObject(id);

    }

    /**
     * Uses getOrCreate, so a training with no statistic yet still yields an object, and the
     * presenter reads its certificate and timestamps without a null check.
     */
    public TrainingStatistic getTrainingStatistic(int id) {

        return trainingStatisticProvider.getOrCreate(id);

    }

    /**
     * The presenter puts the Training prefix in front of the training name.
     */
    public String getPrefix(ResultType type) {
        return contextService.getPrefix(type);
    }

    public List<Training> getTrainings() {

        return trainingProvider.getList();

    }

    /**
     * This is a plain lookup, unlike getOrCreate, and the presenter counts a null result as zero
     * tries.
     */
    public FinalTestStatistic getFinalTestStatistic(int id) {

        return finalTestStatisticProvider.getObject(id);

    }

    /**
     * Keyed by training id; its turns count becomes the maximum in the tries display.
     */
    public FinalTest getFinalTest(int trainingId) {

        return finalTestProvider.getObject(trainingId);

    }
}
