/*
 * Runs one attempt at a final test. On view creation it raises the turn counter, loads the test
 * and orders the questions, shuffled or by their order per the merged settings. It shuffles each
 * question's options, builds multiple-choice pages from them, starts the timer if there is a time
 * limit and opens a session. It tracks which positions are answered, which blocks moving past an
 * unanswered question and shows the check panel once all are answered. Finishing or interrupting
 * turns the pages back into option lists per question and ends the session once, then goes to the
 * results or back to the sections.
 */
package com.elberex.learn.screens.final_test.process;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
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
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.FinalTestSettingsProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.learn.services.LearnMixPanelService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FinalTestPresenter extends CertificationPresenter<LearnAndroidRouter, FinalTestAndroidView,
        FinalTestCommonInteractor, TestArguments> {
    private static final int TIME_THRESHOLD = 30; // remaining time below which the title turns red
    /**
     * One flag per question position, sized in viewCreated; onRightClick and onQuestionAnswered
     * index it, so neither may run before the view is created.
     */
    private boolean[] questionAnswers;
    private final AnalyticTracker tracker;
    private FinalTest test;
    /**
     * The turn number returned when the counter was raised; it is passed to endSessionOnce so the
     * results are stored against this attempt.
     */
    private int currentTurn;
    private final TimeFormatter timeFormatter;
    private final boolean isTablet;
    private final FinalTestSettingsProvider settingsProvider;
    private final LearnMixPanelService learnMixPanelService;

    @Inject
    public FinalTestPresenter(ConfigurationManager configurationManager, AnalyticTracker tracker,
                              TimeFormatter timeFormatter, TimeController timeController,
                              StrictModeHandler strictModeHandler, @IsTablet boolean isTablet,
                              FinalTestSettingsProvider settingsProvider, LearnMixPanelService learnMixPanelService){
        super(timeController, strictModeHandler, configurationManager);
        this.tracker = tracker;
        this.timeFormatter = timeFormatter;
        this.isTablet = isTablet;
        this.settingsProvider = settingsProvider;
        this.learnMixPanelService = learnMixPanelService;

        // Strict mode is switched on here, and onStrictViolated logs the interruption as the app
        // being closed.
        strictModeHandler.setActivated(true);
    }

    @Override
    public void viewCreated(){
        super.viewCreated();
        // The counter is raised before anything else loads, so an attempt counts even if it is
        // later interrupted.
        currentTurn = getInteractor().incrementTurnsCount(getArguments().getId());
        test = getInteractor().getTest(getArguments().getId());

        TestSettings mergedSettings = settingsProvider.getSettings().merge(test.getTestSettings());

        // Both branches reorder, in place, the question list held by the test object.
        if (mergedSettings.randomQuestions) {
            Collections.shuffle(test.getQuestions());
        } else {
            Collections.sort(test.getQuestions(), (o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder()));
        }

        // Options are always shuffled, whatever randomQuestions says.
        for(QuestionCommon tq: test.getQuestions()){
            Collections.shuffle(tq.getOptions());
        }

        final List<Question> items = new ArrayList<>();

        for (QuestionCommon question : test.getQuestions()) {
            final List<Item> options = new LinkedList<>();
            // A question image becomes the first item on the page, ahead of the options.
            if (question.getImage().hasImage()) {
                options.add(new ImagePreview(question.getImage()));
            }
            boolean isMultipleAnswers = false;
            int rightCount = 0;
            for (Option option : question.getOptions()) {
                if (option.isCorrect()) {
                    rightCount += 1;
                }
                // Only OptionImpl options become items; an option of another type still counts
                // toward rightCount but adds nothing to the page.
                if (option instanceof OptionImpl) {
                    OptionImpl optionImpl = (OptionImpl) option;
                    if (optionImpl.getImageAnswer() != null) {
                        options.add(new ImageAnswer(optionImpl.getId(), optionImpl.getImageAnswer(), optionImpl.isCorrect()));
                    } else {
                        options.add(new McqAnswer(option.getId(), option.getAnswer(), option.isCorrect()));
                    }
                }
            }
            // More than one correct option makes the question multiple-answer: 2 correct out of 4
            // gives true, while 1 or 0 gives false.
            if (rightCount > 1){
                isMultipleAnswers = true;
            }
            items.add(new McqQuestion(question.getId(),
                    question.getQuestion(), options, isMultipleAnswers));
        }

        getView().setData(items);
        // All answered flags start false, one per page, so moving forward is blocked until each
        // page is answered.
        questionAnswers = new boolean[items.size()];

        int timeLimit = test.getTimeLimit();
        // The logo shows when there is no time limit or on a tablet; otherwise it is hidden while
        // onTime writes the countdown into the title.
        if (timeLimit == 0 || isTablet) {
            getView().showLogo();
        } else {
            getView().hideLogo();
        }

        if (timeLimit > 0) {
            startTimer(timeLimit);
        }

        // The session opens only after the pages and the timer are set up.
        getInteractor().startSession(test.getId());
    }

    @Override
    public void showed(){
        tracker.sendScreenName("Прохождение_финального_теста");
        super.showed();
    }

    @Override
    public void onTime(long time) {
        super.onTime(time);
        getView().setTitle(timeFormatter.formatTimerTest(time));
        // For example, at a time of 29 the title is red and at 30 it is not.
        getView().setTitleRed(time < TIME_THRESHOLD);
    }

    @Override
    public void onStrictViolated(){
        super.onStrictViolated();
        tracker.sendAction("learn_test_interrupt_btn");
        learnMixPanelService.sendInterruptedTest("App closed");
    }

    @Override
    public void onRightClick(int questionPosition) {
        // Moving forward is refused with a toast while the current page's flag is false.
        if (!questionAnswers[questionPosition]) {
            getView().showToastCantGoNextQuestion();
        } else {
            super.onRightClick(questionPosition);
        }
    }

    @Override
    public void onFinish(List<Question> items) {
        super.onFinish(items);
        // The real selections are saved, and the callback opens the results; the flag marks a
        // timeout, e.g. a time of 0 with a limit of 600 gives true, while an untimed test always
        // gives false.
        getInteractor().endSessionOnce(true, test,
                convertToMap(items, false), currentTurn,
                () -> getRouter().startTestResultScreen(getArguments().getId(), getTime() <= 0 && test.getTimeLimit() > 0));
    }

    @Override
    public void onInterrupt(List<Question> items) {
        super.onInterrupt(items);
        learnMixPanelService.sendInterruptedTest("Manually");
        tracker.sendAction("learn_test_break_btn");
        // An interrupted attempt is saved with every selection cleared by convertToMap, then the
        // user goes back to the sections.
        getInteractor().endSessionOnce(true, test,
                convertToMap(items, true), currentTurn,
                () -> getRouter().goBackToSections());
    }

    @Override
    public void onPageChanged(Question item, int position) {
        super.onPageChanged(item, position);
        if (item instanceof McqQuestion) {
            if (((McqQuestion) item).isMultipleAnswers()){
                getView().setHintMultipleAnswer();
            } else {
                getView().setHintOneAnswer();
            }
        }
    }

    @Override
    public void onImageClick(Image image, boolean isOpen) {
        super.onImageClick(image, isOpen);
        if (isOpen){
            tracker.sendAction("learn_test_open_image_btn");
            // Opening an image hides the check panel when it is up; onImageCloseClick shows it
            // again if everything is still answered.
            if (isAllAnswered()){
                getView().hideCheckLayout();
            }
        }
        else {
            tracker.sendAction("learn_test_refresh_image_btn");
        }
    }

    @Override
    public void onImageCloseClick() {
        super.onImageCloseClick();
        if (isAllAnswered()){
            getView().showCheckLayout();
        }
    }

    @Override
    public void onQuestionAnswered(Question question, int position, boolean isAnswered, boolean changed) {
        super.onQuestionAnswered(question, position, isAnswered, changed);
        // The flag is recorded before updateArrows so the arrows reflect the new state.
        questionAnswers[position] = isAnswered;
        getView().updateArrows();
    }

    @Override
    protected void onAllQuestionsAnswered(boolean isAllAnswered) {
        super.onAllQuestionsAnswered(isAllAnswered);
        if (isAllAnswered) {
            getView().showCheckLayout();
        } else {
            getView().hideCheckLayout();
        }
    }

    /**
     * Maps each question id to its options for the session: an McqAnswer gives text with no image,
     * an ImageAnswer gives an image with no text, and other items such as ImagePreview are
     * skipped. With isInterrupted, every selected flag comes out false. A repeated question id
     * keeps only the last list.
     */
    private Map<Integer, List<McqOptionItem>> convertToMap(List<Question> items, boolean isInterrupted) {

        Map<Integer, List<McqOptionItem>> map = new HashMap<>();

        for (Question item : items) {
            List<McqOptionItem> options = new ArrayList<>();

            for (Object answer : item.getItems()) {
                if (answer instanceof McqAnswer) {
                    McqAnswer a = (McqAnswer) answer;
                    options.add(new McqOptionItem(null, a.getAnswer(), a.isCorrect(), a.getId(), a.isSelected() && !isInterrupted));
                } else if (answer instanceof ImageAnswer){
                    ImageAnswer a = (ImageAnswer) answer;
                    options.add(new McqOptionItem(a.getImagePreview().getImage(), null, a.isCorrect(), a.getId(), a.isSelected() && !isInterrupted));
                }
            }

            map.put(item.getId(), options);
        }

        return map;
    }
}
