/*
 * Drives the think popup: on view creation it shows the interaction's points when no statistic
 * exists for it, on start it opens a test screen chosen by the interaction's type, and on tablets
 * it hides the company logo while the popup is visible.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.VideoPopupScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class TrainingVideoThinkPopupPresenter extends Presenter<LearnAndroidRouter, TrainingVideoThinkPopupAndroidView, TrainingVideoThinkPopupInteractor, VideoPopupScreenArguments> {

    private boolean isTablet;

    @Inject
    public TrainingVideoThinkPopupPresenter(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        int interactionId = getArguments().getInteractionId();
        // When the statistic is null, getInteraction must return an interaction, since its scores
        // are read with no null check.
        boolean isInteractionStatisticNull = getInteractor().getInteractionStatistic(interactionId) == null;
        if (isInteractionStatisticNull) {
            Interaction interaction = getInteractor().getInteraction(interactionId);
            getView().showPoints(interaction.getScores());
        }
    }

    @Override
    public void showed() {
        if (isTablet) {
            getView().hideLogo();
        }
    }

    @Override
    public void hided() {
        // Restores the logo hidden in showed.
        if (isTablet) {
            getView().showLogo();
        }
    }

    public void onStartThinkPopupClick() {
        int materialId = getArguments().getMaterialId();
        int trainingId = getArguments().getInteractionId();

        // Types "mcq" and "select-image" go to the Mcq test screen, and every other type, unknown
        // ones included, goes to the Dnd screen. The interaction id is passed as the training id,
        // with an empty string as the third argument.
        if (getInteractor().getInteraction(trainingId).getType().equals("mcq") || getInteractor().getInteraction(trainingId).getType().equals("select-image")) {
            getRouter().startTestMcqScreen(trainingId, materialId, "");
        } else {
            getRouter().startTestDndScreen(trainingId, materialId, "");
        }
    }

    public String getMaterialTitle() {
        return getArguments().getMaterialTitle();
    }
}
