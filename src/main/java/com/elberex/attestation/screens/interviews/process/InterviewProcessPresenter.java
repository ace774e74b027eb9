/*
 * Runs an interview: it loads the interview by the argument id, turns each stored question and its
 * options into page items for the view, and reports user actions to analytics. The interview and
 * questions fields are filled only when the load succeeds, and the paging, status and finish
 * handlers read them afterwards. A keyboard flag set from the view decides whether
 * answer-completion events may show or hide the check bar. On finish, answers and comments are
 * collected per question id, the session is ended and the result screen opens.
 */
package com.elberex.attestation.screens.interviews.process;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.InterviewMcqQuestion;
import com.elberex.attestation.data.beans.FullInterview;
import com.elberex.attestation.data.db.interviews.InterviewOption;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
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
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.screens.common_test.TestArguments;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InterviewProcessPresenter extends CertificationPresenter<AttestationAndroidRouter, InterviewProcessView, InterviewProcessInteractor, TestArguments> {

    private final Scheduler mainThread;
    private final AnalyticTracker tracker;

    /**
     * Set only after a successful load; onFinish passes it to endSession and reads its name.
     */
    private FullInterview interview;
    /**
     * Mirrors the keyboard visibility reported by the view; while it is true,
     * onAllQuestionsAnswered leaves the check bar alone.
     */
    private boolean isKeyboardOpened;
    /**
     * Built in viewCreated in interview order; the positions given to onRightClick and
     * getStatusForItemOnPosition index into it.
     */
    private List<Question> questions;

    @Inject
    public InterviewProcessPresenter(TimeController timeController,
                                     StrictModeHandler strictModeHandler,
                                     ConfigurationManager configurationManager,
                                     @MainThread Scheduler mainThread,
                                     AnalyticTracker tracker) {
        super(timeController, strictModeHandler, configurationManager);

        this.mainThread = mainThread;
        this.tracker = tracker;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        tracker.sendScreenName("Прохождение_опроса");
        getView().showLogo();
        // Progress fades in on subscribe and fades out in doFinally, which runs after both success
        // and error; results are handled on the main thread.
        getInteractor().getInterview(getArguments().getId())
                .observeOn(mainThread)
                .doOnSubscribe(ignore -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((interview, error) -> {
                    if (error == null) {
                        this.interview = interview;
                        // The session starts only once data has arrived, so a failed load never
                        // opens one.
                        getInteractor().startSession();

                        questions = new ArrayList<>();

                        for (InterviewQuestion question : this.interview.getQuestions()) {
                            // Each page's items follow a fixed order: an optional image preview,
                            // then one item per option, then an optional comment field.
                            List<Item> items = new LinkedList<>();

                            if (question.getImage().hasImage()) {
                                items.add(new ImagePreview(question.getImage()));
                            }

                            boolean containsOption = false;
                            for (InterviewOption option : question.getOptions()) {
                                // An option with an image answer becomes an image choice, and any
                                // other option becomes a text choice; both keep the option id that
                                // is used on submit.
                                if (option.getImageAnswer() != null) {
                                    items.add(new ImageAnswer(option.getId(), option.getImageAnswer(), false));
                                } else {
                                    items.add(new McqAnswer(option.getId(), option.getAnswer()));
                                }
                                containsOption = true;

                            }
                            if (question.isCommentAvailable()) {
                                // The comment item uses id -1, and its last argument is true only
                                // when the question has no options. Example: a comment with two
                                // options passes false, and a comment with zero options passes
                                // true.
                                items.add(new CommentAnswer(-1, getView().getCommentTitle(), getView().getCommentHint(), !containsOption));
                            }
                            // Comment-only requires a comment and zero options. The
                            // multiple-answers flag is dropped when there are no options, so such
                            // a question is treated as single-answer.
                            boolean isCommentOnly = question.isCommentAvailable() && question.getOptions().size() == 0;
                            boolean isMultipleAnswers = question.isMultipleAnswers() && question.getOptions().size() > 0;
                            questions.add(new InterviewMcqQuestion(question.getId(), question.getQuestion(), items, isMultipleAnswers, isCommentOnly));
                        }

                        getView().setData(questions);
                        // The first page's hint is shown by calling onPageChanged for position 0
                        // directly.
                        onPageChanged(questions.get(0), 0);
                    } else {
                        // On failure, the error message is sent as an analytics action and the
                        // user is routed home.
                        tracker.sendAction(error.getMessage());
                        getRouter().goBackToHome();
                    }
                });
    }

    @Override
    public void onRightClick(int position) {
        super.onRightClick(position);
        // A skip is reported only when moving forward from an unanswered question.
        InterviewMcqQuestion currentQuestion = (InterviewMcqQuestion) questions.get(position);
        boolean isAnswered = currentQuestion.isInterviewAnswered();

        if (!isAnswered) {
            tracker.sendAction("tests_survey_skip_question");
        }
    }

    @Override
    public void onBackClick() {
        tracker.sendAction("evaluation_interview_break_btn");
        getRouter().back();
    }

    @Override
    public void onStrictViolated() {

    }

    @Override
    public void onFinish(List<Question> userAnswers) {
        super.onFinish(userAnswers);
        tracker.sendAction("tests_complete_survey_button");
        // Every question gets an entry in answers, even an empty list for a comment-only page;
        // comments are added only for pages that have a comment item.
        Map<Integer, List<McqOptionItem>> answers = new HashMap<>();
        Map<Integer, String> comments = new HashMap<>();
        for (Question question : userAnswers) {
            InterviewMcqQuestion interviewQuestion = (InterviewMcqQuestion) question;
            List<McqOptionItem> toSubmit = new ArrayList<>();
            for (Item item : interviewQuestion.getItems()) {
                if (item instanceof CommentAnswer) {
                    comments.put(question.getId(), ((CommentAnswer) item).getUserAnswerTrimmed());
                } else if (item instanceof McqAnswer) {
                    McqAnswer mcq = (McqAnswer)item;
                    // Text options are sent with a null image and image options with null text.
                    // Each keeps its id, correctness and selection state, so unselected options
                    // are sent as well.
                    toSubmit.add(new McqOptionItem(null, mcq.getAnswer(), mcq.isCorrect(), mcq.getId(), mcq.isSelected()));
                } else if (item instanceof ImageAnswer) {
                    ImageAnswer image = (ImageAnswer) item;
                    toSubmit.add(new McqOptionItem(image.getImagePreview().getImage(), null, image.isCorrect(), image.getId(), image.isSelected()));
                }
            }
            answers.put(question.getId(), toSubmit);
        }
        // endSession runs before navigation and needs interview, which stays null unless the load
        // succeeded.
        getInteractor().endSession(interview, answers, comments);
        getRouter().startInterviewResultScreen(interview.getName());
    }

    @Override
    public void onPageChanged(Question question, int newPosition) {
        super.onPageChanged(question, newPosition);
        InterviewMcqQuestion interviewQuestion = (InterviewMcqQuestion) question;
        // The multiple-answers hint takes precedence; otherwise the hint depends on whether a
        // comment field is offered.
        if (interviewQuestion.isMultipleAnswers()) {
            getView().showChooseMultipleAnswer();
        } else {
            if (interviewQuestion.isCommentAvailable()) {
                getView().showChooseAnswerWithComment();
            } else {
                getView().showChooseAnswerWithoutComment();
            }
        }
    }

    @Override
    public void onImageClick(Image image, boolean clicked) {
        super.onImageClick(image, clicked);
        // A click that opens the image hides the check bar and reports the opening; any other
        // click only reports an image load.
        if (clicked) {
            getView().hideCheckLayout();
            tracker.sendAction("evaluation_interv_open_img_in_test_btn");
        } else {
            tracker.sendAction("evaluation_interv_load_img_in_test_btn");
        }
    }

    @Override
    public void onImageCloseClick() {
        super.onImageCloseClick();
        // After an image closes, the bar comes back only when every question is answered.
        if (isAllAnswered()) {
            getView().showCheckLayout();
        }
    }

    @Override
    public void onQuestionAnswered(Question question, int position, boolean isLast, boolean isValid) {
        super.onQuestionAnswered(question, position, isLast, isValid);
    }

    @Override
    protected void onAllQuestionsAnswered(boolean isAllAnswered) {
        // While the keyboard is open nothing changes here; onKeyboardOpened restores the bar once
        // the keyboard closes and all questions are answered.
        if (!isKeyboardOpened) {
            if (isAllAnswered) {
                getView().showCheckLayout();
            } else {
                getView().hideCheckLayout();
            }
        }
    }

    @Override
    public int getStatusForItemOnPosition(int position) {
        // Returns -4 for an answered question and 0 for any other; these are the only two values.
        InterviewMcqQuestion currentQuestion = (InterviewMcqQuestion) questions.get(position);
        boolean isAnswered = currentQuestion.isInterviewAnswered();
        return isAnswered ? -4 : 0;
    }

    public void onBackPressed() {
        // Routes home only when the base presenter's canGoBack allows it; otherwise the press does
        // nothing here.
        if (canGoBack()) {
            getRouter().goBackToHome();
        }
    }

    public void onKeyboardOpened(boolean isKeyboardOpened) {
        // The flag is stored first so that later completion events see the current keyboard state.
        // The bar is toggled here only when all questions are answered: hidden while the keyboard
        // is up and shown after it closes.
        this.isKeyboardOpened = isKeyboardOpened;
        if (isAllAnswered()) {
            if (isKeyboardOpened) {
                getView().hideCheckLayout();
            } else {
                getView().showCheckLayout();
            }
        }
    }
}
