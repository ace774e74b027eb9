/*
 * Reads the interaction and its statistics from the database providers and records the outcome of
 * one attempt. saveStatistic stores the interaction's score, or zero on failure, adds it to the
 * owning training's running total, and marks the interaction completed so that later calls change
 * nothing. The start time is taken once when the interactor is built and written into the training
 * statistic on each save.
 */
package com.elberex.learn.screens.interaction.dnd;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class TrainingVideoTestDndInteractor extends Interactor {

    private InteractionProvider interactionProvider;
    private InteractionStatisticProvider statisticProvider;
    private TrainingStatisticProvider trainingStatisticProvider;
    private MaterialProvider materialProvider;
    private long startTime;

    @Inject
    public TrainingVideoTestDndInteractor(InteractionProvider interactionProvider,
                                          InteractionStatisticProvider statisticProvider,
                                          TrainingStatisticProvider trainingStatisticProvider,
                                          MaterialProvider materialProvider,
                                          TimeHandler timeHandler) {
        this.interactionProvider = interactionProvider;
        this.statisticProvider = statisticProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.materialProvider = materialProvider;
        // Taken at construction, so the training start time is when this screen's interactor was
        // created, not when the answer is saved.
        this.startTime = timeHandler.getTime();
    }

    public InteractionStatistic getInteractionStatistic(int interactionId) {
        return statisticProvider.getObject(interactionId);
    }

    public boolean isInteractionStatisticExists(int interactionId) {
        return statisticProvider.isInteractionStatisticExists(interactionId);
    }

    public Interaction getInteraction(int interactionId) {
        return interactionProvider.getObject(interactionId);
    }

    public void saveStatistic(int interactionId, int materialId, boolean success) {
        final InteractionStatistic interactionStatistic = statisticProvider.getOrCreate(interactionId, materialId);

        // A completed statistic is never scored again, so repeated checks add no points twice.
        if (interactionStatistic.getCompleted()!=0) return;

        // Full interaction score on success, otherwise zero; for example 10 points and a failed
        // answer give 0.
        final int scores = interactionProvider.getObject(interactionId).getScores() * (success ? 1 : 0);
        interactionStatistic.setUserScores(scores);

        // Any failure while resolving the material's section and training, or while saving the
        // training total, is printed and skipped, and the interaction is still marked completed
        // below.
        try {
            final int trainingId = materialProvider.getObject(materialId).getSection().getTraining().getId();
            final TrainingStatistic trainingStatistic = trainingStatisticProvider.getOrCreate(trainingId);
            // Adds to the existing total rather than replacing it, so scores from several
            // interactions add up in one training.
            trainingStatistic.setUserScores(trainingStatistic.getUserScores() + scores);
            trainingStatistic.setStartTime(startTime);
            trainingStatistic.setChanged(true);
            trainingStatisticProvider.addObject(trainingStatistic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        interactionStatistic.setCompleted(1);
        statisticProvider.addObject(interactionStatistic);
    }
}
