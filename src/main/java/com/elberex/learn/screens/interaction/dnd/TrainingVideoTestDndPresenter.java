/*
 * Runs one drag-and-drop interaction: viewCreated loads it, builds shuffled answer items and fills
 * the view, onAnswerClick keeps each dragged text on at most one item, and showAnswers grades the
 * items and saves the result. The result is shown in one of three ways: a points dialog on a first
 * correct try, a failure popup for required interactions, or an end button, whose status is kept
 * in the success field for the back handler. Leaving goes either back to the training video or to
 * the screen named in the arguments.
 */
package com.elberex.learn.screens.interaction.dnd;

import com.elberex.certification.data.DndQuestion;
import com.elberex.certification.data.answers.DndAnswer;
import com.elberex.certification.data.answers.Item;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TrainingVideoTestDndPresenter extends Presenter<LearnAndroidRouter, TrainingVideoTestDndAndroidView, TrainingVideoTestDndInteractor, TestInteractionScreenArguments> {

    private Interaction interaction;
    private List<DndAnswer> items;
    private final LearnMixPanelService learnMixPanelService;
    /**
     * Set only where the end button is shown; onBackPressed passes it on, so before any check it
     * is false.
     */
    private boolean success;
    private ConfigurationManager configurationManager;

    @Inject
    public TrainingVideoTestDndPresenter(LearnMixPanelService learnMixPanelService, ConfigurationManager configurationManager) {
        this.learnMixPanelService = learnMixPanelService;
        this.configurationManager = configurationManager;
    }

    @Override
    public void viewCreated() {
        interaction = getInteractor().getInteraction(getArguments().getInteractionId());
        items = new ArrayList<>();

        int index = 0;

        // Each item keeps its position in the stored order as its index, taken before the shuffle
        // so the display order does not change it.
        for (com.elberex.learn.data.db.tables.training.DndAnswer answer : interaction.getDndAnswers()) {
            items.add(new DndAnswer(index, answer.getAnswer(), answer.getCorrect()));
            index++;
        }

        Collections.shuffle(items);

        final DndQuestion question = new DndQuestion(interaction.getId(), interaction.getTitle(), items);

        getView().showHint();
        getView().updateData(Collections.singletonList(question));
        final Image logoImage = configurationManager.getCompany().getLogo();

        if (!ApiFile.isEmpty(logoImage.origin)) {
            getView().setupActionBar(logoImage);
        }

        getView().showLogo();

        // The exit icon appears only when the interaction was tried before and is not required.
        if (isStatisticExists() && !interaction.getRequired()) {
            getView().showExitIcon();
        }
    }

    public boolean isStatisticExists() {
        return getInteractor().isInteractionStatisticExists(getArguments().getInteractionId());
    }

    public void showAnswers() {
        // Correct only if every item is correct; the first wrong item stops the loop. This local
        // hides the success field of the same name.
        boolean success = true;

        for (DndAnswer answer : items) {
            if (!answer.isCorrect()) {
                success = false;
                break;
            }
        }

        final int interactionId = getArguments().getInteractionId();
        // A null statistic means no attempt was saved yet, which is read here before saveStatistic
        // below creates one.
        final InteractionStatistic statistic = getInteractor().getInteractionStatistic(interactionId);

        getView().showStatus(success);

        if (success) {
            getView().showAnswers();

            // First correct try: points dialog with the interaction's score. A correct retry gets
            // the end button instead.
            if (statistic == null) {
                getView().hideCheckButton();
                getView().showPointsDialog(interaction.getScores());
            } else {
                this.success = true;
                getView().showEndButton(true);
            }
        } else if (interaction.getRequired()) {
            getView().hideCheckButton();

            if (StringUtils.isEmpty(getArguments().getFromScreen())) {
                getView().showFromVideoIncorrectPopup();
            } else {
                getView().showFromMenuIncorrectPopup();
            }

            getView().disableAnswers();
        } else {
            this.success = false;
            getView().showEndButton(false);
            getView().showAnswers();
        }

        learnMixPanelService.sendCompleteInteractions("DnD", interaction.getTitle(), success, success);
        // Saved after grading on every path; the interactor ignores it once the interaction is
        // completed.
        getInteractor().saveStatistic(interactionId, getArguments().getMaterialId(), success);
    }

    public void onContinueTrainingClick(boolean success) {
        // An empty source screen means the test was opened from the training video, which receives
        // the result.
        if (StringUtils.isEmpty(getArguments().getFromScreen())) {
            getRouter().goBackToTrainingVideo(getArguments().getInteractionId(), success);
        } else {
            getRouter().backTo(getArguments().getFromScreen());
        }
    }

    public void onAnswerClick(Item data, boolean selected) {
        // On a drop, any other item holding the same text is cleared first, so each text sits on
        // one item only. For example, if A holds "x" and "x" is dropped on B, A ends up empty and
        // B holds "x".
        if (selected) {
            final String answerText = ((DndAnswer) data).getUserAnswer();

            for (DndAnswer answer : items) {
                if (answer.getUserAnswer() != null) {
                    if (answer.getUserAnswer().equals(answerText)) {
                        answer.setUserAnswer(null);
                    }
                }
            }

            ((DndAnswer) data).setUserAnswer(answerText);

            // Stays true only if every item has a user answer; then the check panel slides in.
            boolean notAllNulls = true;

            for (DndAnswer answer : items) {
                if (answer.getUserAnswer() == null) {
                    notAllNulls = false;
                    break;
                }
            }

            if (notAllNulls) {
                getView().showCheckButton();
            }
        } else {
            // On removal, every item whose user answer equals this item's answer text is cleared,
            // and the check panel is hidden since not all items are filled.
            final String answerText = ((DndAnswer) data).getAnswer();

            for (DndAnswer answer : items) {
                if (answer.getUserAnswer() != null) {
                    if (answer.getUserAnswer().equals(answerText)) {
                        answer.setUserAnswer(null);
                    }
                }
            }

            getView().hideCheckButton();
        }
    }

    /**
     * Continues with the stored result, so backing out counts as whatever the end button last
     * showed.
     */
    public void onBackPressed() {
        onContinueTrainingClick(success);
    }
}
