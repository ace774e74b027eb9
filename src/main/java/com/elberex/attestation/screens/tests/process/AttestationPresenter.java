/*
 * Runs the attestation test screen. On view creation it loads the test by id and counts a new
 * attempt. It merges module-wide settings with the test's own, shuffles questions and options, and
 * turns each question into view items before starting the timer and the session. Later view
 * callbacks switch the bottom button between check, continue, finish and inactive, and fill a
 * per-question status array that the view reads back through getStatusForItemOnPosition. Interrupt
 * and finish both turn the view's questions into a map of option items and end the session once
 * before routing.
 */
package com.elberex.attestation.screens.tests.process;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.beans.FullTest;
import com.elberex.attestation.data.providers.AttestationStringResourceProvider;
import com.elberex.certification.data.McqOpenQuestion;
import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.CommentAnswer;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.OptionImpl;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.keyvaluestore.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AttestationPresenter extends CertificationPresenter<AttestationAndroidRouter, AttestationAndroidView, AttestationInteractor, TestArguments> {

    /**
     * Compared with the remaining time passed to onTime; the title is drawn red while that value
     * is below it.
     */
    private static final long TIME_THRESHOLD = 30;

    private final AnalyticTracker tracker;
    private final TimeFormatter timeFormatter;
    private final boolean isTablet;
    private final TestSettingsProvider settingsProvider;
    private final AttestationStringResourceProvider resourceProvider;

    private TestSettings testSettings;
    /**
     * One status per page position: 0 means unanswered or cleared, -4 means answered with no
     * feedback, -1 means checked and correct, -2 means checked and wrong.
     */
    private int[] answerStatuses;
    /**
     * Attempt number returned by incrementTurnsCount, passed along when the session ends.
     */
    private int currentTurn;
    private FullTest test;
    /**
     * True while a full-size image is open, so closing the keyboard does not bring the check
     * layout back over it.
     */
    private boolean imageShown;
    /**
     * Question on the current page, set in onPageChanged; while it is still null, isOpenQuestion
     * returns false.
     */
    private Question lastQuestion;

    @Inject
    public AttestationPresenter(TimeController timeController,
                                StrictModeHandler strictModeHandler,
                                AnalyticTracker tracker,
                                TimeFormatter timeFormatter,
                                ConfigurationManager configurationManager,
                                @IsTablet boolean isTablet,
                                KeyValueStore store,
                                TestSettingsProvider settingsProvider,
                                AttestationStringResourceProvider resourceProvider) {
        super(timeController, strictModeHandler, configurationManager);
        this.tracker = tracker;
        this.timeFormatter = timeFormatter;
        this.isTablet = isTablet;
        this.settingsProvider = settingsProvider;
        this.resourceProvider = resourceProvider;

        // Strict mode is on for every attestation run; violations arrive through onStrictViolated.
        strictModeHandler.setActivated(true);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();

        tracker.sendScreenName("Аттестация_прохождение_теста");

        test = getInteractor().getTest(getArguments().getId());

        // Each call to viewCreated counts as a new attempt for this test id.
        currentTurn = getInteractor().incrementTurnsCount(getArguments().getId());

        // These merged settings decide shuffling, check-button use and status tracking for the
        // whole run.
        testSettings = settingsProvider.getSettings().merge(test.getTestSettings());

        // Question order is shuffled only when enabled, but the options of every question are
        // shuffled regardless of the settings.
        if (testSettings.randomQuestions) {
            Collections.shuffle(test.getQuestions());
        }

        for (QuestionCommon questionCommon : test.getQuestions()) {
            Collections.shuffle(questionCommon.getOptions());
        }

        List<Question> questionList = new ArrayList<>();
        for (QuestionCommon questionCommon : test.getQuestions()) {

            List<Item> items = new ArrayList<>();

            // An image preview, when present, is always the first item of its question.
            if (questionCommon.getImage().hasImage()) {
                items.add(new ImagePreview(questionCommon.getImage()));
            }

            int correctCount = 0;
            boolean isOpenQuestion;
            // The flag records whether the type is "open-question" and later picks the question
            // class. An open question gets a single comment field and no options, so its
            // correctCount stays 0.
            if (isOpenQuestion = questionCommon.getType().equals("open-question")) {
                items.add(new CommentAnswer(questionCommon.getId(),
                        questionCommon.getQuestion(),
                        resourceProvider.getOpenQuestionHint(),
                        true));
            } else {

                for (Option option : questionCommon.getOptions()) {

                    // Options that are not OptionImpl are skipped entirely and are not counted
                    // even if they are correct.
                    if (!(option instanceof OptionImpl)) {
                        continue;
                    }
                    OptionImpl optionImpl = (OptionImpl) option;

                    // An image answer takes priority over text. An option with neither is not
                    // shown, but it still adds to correctCount if it is correct.
                    if (optionImpl.getImageAnswer() != null) {
                        items.add(new ImageAnswer(optionImpl.getId(), optionImpl.getImageAnswer(), optionImpl.isCorrect()));
                    } else if (optionImpl.getAnswer() != null) {
                        items.add(new McqAnswer(optionImpl.getId(), optionImpl.getAnswer(), optionImpl.isCorrect()));
                    }
                    if (option.isCorrect()) {
                        correctCount++;
                    }
                }
            }
            // The multiple-answer flag is set when more than one option is correct: 2 correct out
            // of 4 gives the multiple-answer hint, 1 gives the one-answer hint.
            questionList.add(
                    isOpenQuestion
                            ?
                            new McqOpenQuestion(
                                    questionCommon.getId(),
                                    questionCommon.getQuestion(),
                                    items,
                                    resourceProvider.getOpenQuestionDescription(),
                                    false)
                            :
                            new McqQuestion(
                                    questionCommon.getId(),
                                    questionCommon.getQuestion(),
                                    items,
                                    correctCount > 1)
            );
        }

        answerStatuses = new int[questionList.size()];
        Arrays.fill(answerStatuses, 0);

        int timeLimit = test.getTimeLimit();

        // The logo is hidden only on phones with a non-zero limit. A negative limit on a phone
        // hides the logo but starts no timer, because the timer needs a limit above 0.
        if (timeLimit != 0 && !isTablet) {
            getView().hideLogo();
        } else {
            getView().showLogo();
        }

        if (timeLimit > 0) {
            startTimer(timeLimit);
        }

        getView().setData(questionList);

        getInteractor().startSession(getArguments().getId());
    }

    @Override
    public void onStrictViolated() {
        super.onStrictViolated();
        tracker.sendAction("evaluation_test_interrupt_btn");
    }

    @Override
    public void onImageClick(Image image, boolean open) {
        super.onImageClick(image, open);

        if (open) {
            getView().hideCheckLayout();
            imageShown = true;
            tracker.sendAction("evaluation_test_open_image_in_test_btn");
        } else {
            tracker.sendAction("evaluation_test_load_image_in_test_btn");
        }
    }

    @Override
    public void onImageCloseClick() {
        super.onImageCloseClick();

        getView().showCheckLayout();
        imageShown = false;
    }

    @Override
    public void onQuestionAnswered(Question question, int position, boolean answered, boolean focusInserted) {

        // Decided by the page last shown through onPageChanged, not by the question argument.
        boolean openQuestion = isOpenQuestion();

        // Once every question is answered this leaves the button alone, and onAllQuestionsAnswered
        // or onCheckClick shows finish instead.
        if (answered) {
            if (!isAllAnswered()) {
                if (testSettings.showCorrectAnswers && !openQuestion) {
                    getView().showCheckButton();
                } else {
                    getView().showContinueButton();
                }
            }
        } else {
            getView().showInactiveButton();
        }

        // The status is set here only when no check step will follow, that is for open questions
        // or when correct answers are not shown. Otherwise onCheckClick sets it.
        if (openQuestion) {
            answerStatuses[position] = answered ? -4 : 0;
        } else if (!testSettings.showCorrectAnswers) {
            answerStatuses[position] = answered ? -4 : 0;
        }

        super.onQuestionAnswered(question, position, answered, focusInserted);
    }

    @Override
    protected void onAllQuestionsAnswered(boolean enabled) {
        super.onAllQuestionsAnswered(enabled);

        // Finish appears here only when no check step is pending. Otherwise it appears from
        // onCheckClick after the last check.
        if (isAllAnswered() && (!testSettings.showCorrectAnswers || isOpenQuestion())) {
            getView().showFinishButton();
        }
    }

    void onCheckClick(Question question, int position) {

        // Reveals the correct answer on this page and shows whether the user's choice was right.
        getView().showAnswer(position, true);
        getView().showAnsweredStatus(question.isCorrect());

        // If the last question was just checked, the timer stops and only finish remains.
        if (isAllAnswered()) {
            pauseTimer();
            getView().showFinishButton();
        } else if (testSettings.showCorrectAnswers) {
            getView().showContinueButton();
        }

        if (testSettings.showCorrectAnswers) {
            // For example, with feedback on, a wrong answer at position 3 stores -2 at
            // answerStatuses[3].
            answerStatuses[position] = question.isCorrect() ? -1 : -2;
        }
    }

    @Override
    public void onPageChanged(Question question, int newPosition) {
        super.onPageChanged(question, newPosition);

        // Stored before calling isOpenQuestion so that the check below refers to the new page.
        this.lastQuestion = question;

        boolean openQuestion = isOpenQuestion();
        // Each new page starts with an inactive button of the kind it will use, and a "no answer"
        // state.
        if (testSettings.showCorrectAnswers && !openQuestion) {
            getView().setInactiveCheckButton();
        } else {
            getView().setInactiveNextButton();
        }
        getView().showInactiveButton();
        getView().showNoAnswer();

        if (openQuestion) {
            getView().setHintWriteAnswer();
        } else {
            // The hint uses the multiple-answer flag fixed in viewCreated. Other question types
            // get no hint.
            if (question instanceof McqQuestion) {
                if (((McqQuestion) question).isMultipleAnswers()) {
                    getView().setHintMultipleAnswer();
                } else {
                    getView().setHintOneAnswer();
                }
            }
        }
    }

    @Override
    public void onInterrupt(List<Question> questions) {
        super.onInterrupt(questions);
        tracker.sendAction("evaluation_test_break_btn");
        // With exit true, every selection is sent as false and comment text as null. The user then
        // returns to the root test list.
        getInteractor().endSessionOnce(true, test, convertToMap(questions, true), currentTurn, () -> getRouter().goBackToRootTests());
    }

    @Override
    public void onFinish(List<Question> questions) {
        super.onFinish(questions);
        pauseTimer();
        // Sends the real selections. The result screen's flag is true only when a time limit
        // existed and the remaining time reached 0 or less.
        getInteractor().endSessionOnce(true, test, convertToMap(questions, false), currentTurn,
                () -> getRouter().startTestResultScreen(getArguments().getId(),
                        getTime() <= 0 && this.test.getTimeLimit() > 0));

    }

    @Override
    public void onTime(long timeInMillis) {
        super.onTime(timeInMillis);

        getView().setTitle(timeFormatter.formatTimerTest(timeInMillis));
        getView().setTitleRed(timeInMillis < TIME_THRESHOLD);
    }

    @Override
    public void onBackClick() {
        // When going back is blocked the click is ignored. With every question answered it asks to
        // finish; otherwise it shows the exit dialog.
        if (!canGoBack()) {
            return;
        }
        if (isAllAnswered()) {
            getView().requestFinish();
        } else {
            getView().showExitDialog();
        }
    }

    /**
     * Keys are question ids and values follow the view's item order. Image previews add nothing.
     * When exit is true, each selected flag is false and comment text is null.
     */
    private Map<Integer, List<McqOptionItem>> convertToMap(List<Question> questionList, boolean exit) {

        Map<Integer, List<McqOptionItem>> map = new HashMap<>();

        for (Question question : questionList) {

            List<McqOptionItem> options = new ArrayList<>();
            for (Object item : question.getItems()) {

                McqOptionItem optionItem;
                if (item instanceof McqAnswer) {
                    McqAnswer mcqAnswer = (McqAnswer) item;
                    optionItem = new McqOptionItem(
                            null,
                            mcqAnswer.getAnswer(),
                            mcqAnswer.isCorrect(),
                            mcqAnswer.getId(),
                            mcqAnswer.isSelected() && !exit);

                    options.add(optionItem);
                } else if (item instanceof ImageAnswer) {
                    ImageAnswer imageAnswer = (ImageAnswer) item;
                    optionItem = new McqOptionItem(
                            imageAnswer.getImagePreview().getImage(),
                            null,
                            imageAnswer.isCorrect(),
                            imageAnswer.getId(),
                            imageAnswer.isSelected() && !exit);

                    options.add(optionItem);
                } else if (item instanceof CommentAnswer) {
                    CommentAnswer commentAnswer = (CommentAnswer) item;
                    // A comment answer uses the short constructor with only the id and the trimmed
                    // text.
                    optionItem = new McqOptionItem(commentAnswer.getId(),
                            exit ? null : commentAnswer.getUserAnswerTrimmed());
                    options.add(optionItem);
                }
            }
            map.put(question.getId(), options);
        }
        return map;
    }

    @Override
    public int getStatusForItemOnPosition(int position) {
        // Valid only after viewCreated has built the array, for positions 0 through the question
        // count minus one.
        return answerStatuses[position];
    }

    private boolean isOpenQuestion() {
        return lastQuestion instanceof McqOpenQuestion;
    }

    public void onKeyboardOpened(boolean opened) {
        // The keyboard always hides the check layout. Closing it brings the layout back unless an
        // image is still open.
        if (opened) {
            getView().hideCheckLayout();
        } else if (!imageShown) {
            getView().showCheckLayout();
        }
    }
}
