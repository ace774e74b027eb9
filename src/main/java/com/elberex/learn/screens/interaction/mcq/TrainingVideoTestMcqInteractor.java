/*
 * Reads interactions and their statistics through database providers and records a one-time result
 * when an interaction is answered. The presenter calls the lookup methods while building the
 * question and on each check. It then calls saveStatistic, which stores the interaction statistic.
 * When the material's training can be resolved, saveStatistic also adds the earned points to that
 * training's statistic.
 */
package com.elberex.learn.screens.interaction.mcq;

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

public class TrainingVideoTestMcqInteractor extends Interactor {
    private InteractionProvider interactionProvider;
    private InteractionStatisticProvider interactionStatisticProvider;
    private TrainingStatisticProvider trainingStatisticProvider;
    private MaterialProvider materialProvider;
    private long startTime;

    @Inject
    public TrainingVideoTestMcqInteractor(
            InteractionProvider interactionProvider,
            InteractionStatisticProvider interactionStatisticProvider,
            TrainingStatisticProvider trainingStatisticProvider,
            MaterialProvider materialProvider,
            TimeHandler timeHandler
    ) {
        this.interactionProvider = interactionProvider;
        this.interactionStatisticProvider = interactionStatisticProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.materialProvider = materialProvider;
        this.startTime = timeHandler.getTime();
    }

    public Interaction getInteraction(int id) {
        return interactionProvider.getObject(id);
    }

    public InteractionStatistic getInteractionStatistic(int id) {
        return interactionStatisticProvider.getObject(id);
    }

    public boolean isInteractionStatisticExists(int id) {
        return interactionStatisticProvider.isInteractionStatisticExists(id);
    }

    /**
     * Only the first completion counts: once completed is 1, later calls do nothing, so retries
     * cannot add points again. A correct answer earns the interaction's full scores and a wrong
     * one earns 0. For example, scores 10 and a correct answer add 10 to the training total.
     */
    public void saveStatistic(int id, int materialId, boolean correct) {
        InteractionStatistic statistic = interactionStatisticProvider.getOrCreate(id, materialId);
        if (statistic.getCompleted() == 0) {
            int userScore = interactionProvider.getObject(id).getScores() * (correct ? 1 : 0);
            statistic.setUserScores(userScore);
            // If resolving the material's section or training, or saving its statistic, throws,
            // the error is printed and swallowed. The interaction statistic below is still marked
            // completed and saved.
            try {
                int trainingId = materialProvider.getObject(materialId).getSection().getTraining().getId();
                TrainingStatistic trainingStatistic = trainingStatisticProvider.getOrCreate(trainingId);
                trainingStatistic.setUserScores(trainingStatistic.getUserScores() + userScore);
                trainingStatistic.setStartTime(trainingStatistic.getTimestamp() + 10);
                // Flags the training statistic as modified before storing it through its provider.
                trainingStatistic.setChanged(true);
                trainingStatisticProvider.addObject(trainingStatistic);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set only after scoring, which makes any later call for the same interaction a no-op.
            statistic.setCompleted(1);
            interactionStatisticProvider.addObject(statistic);
        }
    }
}
