/*
 * Reads the stored data the time-statistics screen needs: a training by id, and the user's
 * accumulated duration for it. The duration is summed by walking the training's section statistics
 * and, for each, the material statistics under that section, so one material query is issued per
 * section.
 */
package com.elberex.results.screens.learn_statistic_time;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.SectionStatisticProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.List;

import javax.inject.Inject;

public class LearnStatisticTimeInteractor extends Interactor {

    private TrainingProvider trainingProvider;
    private SectionStatisticProvider sectionStatisticProvider;
    private MaterialStatisticProvider materialStatisticProvider;

    @Inject
    public LearnStatisticTimeInteractor(TrainingProvider trainingProvider,
                                        SectionStatisticProvider sectionStatisticProvider,
                                        MaterialStatisticProvider materialStatisticProvider) {
        this.trainingProvider = trainingProvider;
        this.sectionStatisticProvider = sectionStatisticProvider;
        this.materialStatisticProvider = materialStatisticProvider;
    }

    public Training getTraining(int trainingId) {
        return trainingProvider.getObject(trainingId);
    }

    /**
     * Returns the sum of getUserDuration over every material statistic of every section of the
     * training. A null list at either level is skipped, so a training with no statistics yields 0.
     * Example: one section with materials of 30 and 45 and another with 120 gives 195.
     */
    public int getUserDuration(int trainingId) {
        int result = 0;
        List<SectionStatistic> sectionStatistics = sectionStatisticProvider.getSectionStatisticsByTrainingId(trainingId);
        if (sectionStatistics != null) {
            for (SectionStatistic sectionStatistic : sectionStatistics) {
                List<MaterialStatistic> materialStatistics = materialStatisticProvider.getMaterialStatisticBySectionId(sectionStatistic.getId());
                if (materialStatistics != null) {
                    for (MaterialStatistic materialStatistic : materialStatistics) {
                        result += materialStatistic.getUserDuration();
                    }
                }
            }
        }
        return result;
    }

}
