/*
 * The arguments' fromScreen decides the flow. A menu origin changes the button text and leads back
 * to that menu by name; any other value leads back to the training's video.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.interaction.video.InteractionVideoScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The end of an interaction's video: back to the training's video it came from, or else back to
 * the menu that opened it.
 */
public class InteractionVideoPopupPresenter extends Presenter<LearnAndroidRouter, InteractionVideoPopupAndroidView, InteractionVideoPopupInteractor, InteractionVideoScreenArguments> {

    @Override
    public void viewCreated() {
        super.viewCreated();
        // The interaction can be missing; the popup then shows no title but still works.
        Interaction interaction = getInteractor().getInteraction(getArguments().getInteractionId());
        if (interaction != null) {
            getView().showTitle(interaction.getTitle());
        }
        // Only the menu case changes the button text; the video case keeps the view's current
        // text.
        if (!isFromVideo()) {
            getView().setGoToMenuText();
        }
    }

    public void onContinueClick() {
        if (isFromVideo()) {
            getRouter().goBackToTrainingVideo(getArguments().getInteractionId(), true);
        } else {
            // Here fromScreen is TRAINING_MENU or MATERIALS, so backTo returns to that screen.
            getRouter().backTo(getArguments().getFromScreen());
        }
    }

    /**
     * Any value other than the two menu names counts as from video, null included: for example,
     * null makes both equals calls false, so the method returns true.
     */
    private boolean isFromVideo() {
        String from = getArguments().getFromScreen();
        return !LearnAndroidRouter.TRAINING_MENU.equals(from) && !LearnAndroidRouter.MATERIALS.equals(from);
    }
}
