/*
 * Gives the chart presenter read access to stored training statistics: getTrainingStatistic passes
 * the training id to the injected provider and returns whatever object the provider gives back for
 * that id.
 */
package com.elberex.results.screens.learn_statistic_chart;

import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class LearnStatisticChartInteractor extends Interactor {

    private TrainingStatisticProvider trainingStatisticProvider;

    @Inject
    public LearnStatisticChartInteractor(TrainingStatisticProvider trainingStatisticProvider) {
        this.trainingStatisticProvider = trainingStatisticProvider;
    }

    public TrainingStatistic getTrainingStatistic(int trainingId){
        return trainingStatisticProvider.getObject(trainingId);
    }
}
