/*
 * Data access for the popup that ends an interaction's video: it looks up one interaction by id
 * through the injected InteractionProvider.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Reads the interaction whose video ended.
 */
public class InteractionVideoPopupInteractor extends Interactor {

    private final InteractionProvider interactionProvider;

    @Inject
    public InteractionVideoPopupInteractor(InteractionProvider interactionProvider) {
        this.interactionProvider = interactionProvider;
    }

    /**
     * Returns what the provider's getObject gives for the id; the presenter checks for null, so an
     * unknown id just leaves the title unset.
     */
    public Interaction getInteraction(int id) {
        return interactionProvider.getObject(id);
    }
}
