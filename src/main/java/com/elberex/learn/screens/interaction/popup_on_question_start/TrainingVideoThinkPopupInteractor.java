/*
 * Gives the think popup presenter database lookups by id, delegating each to its injected
 * provider: one returns the interaction and the other the statistic for it. The presenter shows
 * points only when the statistic lookup returns null, and reads the interaction's scores and type.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class TrainingVideoThinkPopupInteractor extends Interactor {

    private final InteractionProvider interactionProvider;
    private final InteractionStatisticProvider interactionStatisticProvider;

    @Inject
    public TrainingVideoThinkPopupInteractor(final InteractionProvider interactionProvider,
                                             final InteractionStatisticProvider interactionStatisticProvider) {
        this.interactionProvider = interactionProvider;
        this.interactionStatisticProvider = interactionStatisticProvider;
    }

    public Interaction getInteraction(int id) {
        return interactionProvider.getObject(id);
    }

    /**
     * Called with the interaction id, so the statistic and the interaction are found by the same
     * key.
     */
    public InteractionStatistic getInteractionStatistic(int id) {
        return interactionStatisticProvider.getObject(id);
    }
}
