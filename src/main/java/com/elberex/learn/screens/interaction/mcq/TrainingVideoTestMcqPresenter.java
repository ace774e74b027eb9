/*
 * Builds one multiple-choice question from the interaction named in the screen arguments and
 * tracks whether every answer has been picked. On check, it chooses between the points dialog, the
 * end button and an incorrect popup. viewCreated converts the stored answers, shuffles them and
 * hands the view a one-item list. onAnswerClick and the image callbacks keep the check panel in
 * step with the selection. showAnswers grades the answer, reports to analytics and saves the
 * statistic. onEndTestPopupClick and onBackClick leave either to the training video with a result
 * or to the screen named in the arguments.
 */
package com.elberex.learn.screens.interaction.mcq;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.Answer;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.training.ImageAnswer;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.learn.services.LearnMixPanelService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TrainingVideoTestMcqPresenter extends CertificationPresenter<
        LearnAndroidRouter,
        TrainingVideoTestMcqAndroidView,
        TrainingVideoTestMcqInteractor,
        TestInteractionScreenArguments> {

    /**
     * Loaded in viewCreated; showAnswers reads its scores and required flag, so viewCreated must
     * run first.
     */
    private Interaction interaction;
    /**
     * Latest all-answered flag from the view, used to restore the check panel after an image
     * preview closes.
     */
    private boolean isAllAnswered;
    /**
     * Result reported when leaving through the close button; it stays false until a check sets it.
     */
    private boolean success;
    private final LearnMixPanelService learnMixPanelService;

    @Inject
    public TrainingVideoTestMcqPresenter(
            TimeController timeController,
            ConfigurationManager configurationManager,
            StrictModeHandler strictModeHandler,
            LearnMixPanelService learnMixPanelService
    ) {
        super(timeController, strictModeHandler, configurationManager);
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        interaction = getInteractor().getInteraction(getArguments().getInteractionId());
        List<Item> answers = new ArrayList<>();
        int correctAnswersCount = 0;
        // Only mcq and select-image add answers. Any other type leaves the list empty and the
        // count at 0, which shows the single-answer hint.
        switch (interaction.getType()) {
            case "mcq":
                for (Answer answer : interaction.getAnswers()) {
                    answers.add(new McqAnswer(answer.getId(), answer.getAnswer(), answer.getCorrect() == 1));
                    // Sums the correct flags; for example, flags 1, 0, 1 give a count of 2 and
                    // make the question multiple-answer.
                    correctAnswersCount += answer.getCorrect();
                }
                break;
            case "select-image":
                for (ImageAnswer answer : interaction.getImageAnswers()) {
                    // Fully qualified because the database ImageAnswer class is imported under the
                    // same simple name.
                    answers.add(new com.elberex.certification.data.answers.ImageAnswer(answer.getId(), answer.getAnswer(), answer.getCorrect() == 1));
                    correctAnswersCount += answer.getCorrect();
                }
                break;
        }

        // Answer order is randomised every time the view is created.
        Collections.shuffle(answers);

        boolean isMultipleAnswers = correctAnswersCount > 1;

        if (isMultipleAnswers) {
            getView().showMultiAnswersHint();
        } else {
            getView().showOneAnswerHint();
        }

        McqQuestion question = new McqQuestion(interaction.getId(), interaction.getTitle(), answers, isMultipleAnswers);
        getView().setData(Collections.singletonList(question));

        // The close button appears only for an optional interaction that already has a stored
        // statistic; otherwise the user must check an answer to leave.
        if (isInteractionStatisticExists() && !interaction.getRequired()) {
            getView().showExitButton();
        }
    }

    @Override
    public void onImageClick(Image image, boolean allowShowInDialog) {
        super.onImageClick(image, allowShowInDialog);
        // An image preview hides the panel, and closing the preview restores it, but only when all
        // answers were already picked.
        if (isAllAnswered) {
            getView().hideCheckButton();
        }
    }

    @Override
    public void onImageCloseClick() {
        super.onImageCloseClick();
        if (isAllAnswered) {
            getView().showCheckButton();
        }
    }

    public void onEndTestPopupClick(boolean status) {
        // An empty fromScreen means the test came from the video, so it returns there with the
        // result. Otherwise it goes back to the named screen, and status is not passed on.
        if (StringUtils.isEmpty(getArguments().getFromScreen())) {
            getRouter().goBackToTrainingVideo(getArguments().getInteractionId(), status);
        } else {
            getRouter().backTo(getArguments().getFromScreen());
        }
    }

    public void onAnswerClick(boolean allAnswered) {
        if (allAnswered) {
            getView().showCheckButton();
        } else {
            getView().hideCheckButton();
        }
        isAllAnswered = allAnswered;
    }

    public void showAnswers(Question question) {
        boolean isCorrect = question.isCorrect();
        getView().showAnswers(isCorrect);
        // Fetched before saveStatistic runs, so null means a first attempt. A correct first
        // attempt shows the points dialog, while a correct repeat only shows the end button.
        InteractionStatistic statistic = getInteractor().getInteractionStatistic(getArguments().getInteractionId());
        if (isCorrect) {
            getView().showAnsweredStatus(true);
            if (statistic == null) {
                getView().hideCheckButton();
                getView().showPointsDialog(interaction.getScores());
            } else {
                success = true;
                getView().showEndButton(true);
            }
        } else {
            getView().showAnsweredStatus(false);
            // A wrong answer to a required interaction locks the answers and shows a popup whose
            // continue reports false. Which popup appears depends on fromScreen.
            if (interaction.getRequired()) {
                getView().hideCheckButton();
                if (StringUtils.isEmpty(getArguments().getFromScreen())) {
                    getView().showFromVideoIncorrectPopup();
                } else {
                    getView().showFromMenuIncorrectPopup();
                }
                getView().setAnswersEnabled(false);
            } else {
                // A wrong answer to an optional interaction reveals the correct answers and offers
                // the end button with a false result.
                success = false;
                getView().showEndButton(false);
                getView().showAnswers(true);
            }
        }
        learnMixPanelService.sendCompleteInteractions("MCQ", interaction.getTitle(), isCorrect, isCorrect);
        // Called on every check, but the interactor awards points only on the first completion.
        // The question id equals the interaction id set in viewCreated.
        getInteractor().saveStatistic(question.getId(), getArguments().getMaterialId(), isCorrect);
    }

    private boolean isInteractionStatisticExists() {
        return getInteractor().isInteractionStatisticExists(getArguments().getInteractionId());
    }

    @Override
    public void onBackClick() {
        // Leaves with the last check result, or false if no check has happened.
        onEndTestPopupClick(success);
    }
}
