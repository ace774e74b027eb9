/*
 * Drives the read-only review of a finished test attempt. When the view is created, it asks the
 * interactor for the attempt and its display questions, merges the app-wide test settings with the
 * test's own settings, and computes a status code and an optional score for each result. It then
 * hands the questions to the view and paints the progress markers. Later page changes look up
 * those stored statuses to set the status text, so onPageChanged and getStatusForItemOnPosition
 * depend on viewCreated having filled answerStatuses first.
 */
package com.elberex.attestation.screens.tests.answers;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.beans.FullTestWithStatistic;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.certification.data.Question;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.UserResults;

import java.util.LinkedList;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class TestAnswersPresenter extends CertificationPresenter<AttestationAndroidRouter, TestAnswersAndroidView, TestAnswersInteractor, TestAnswersArguments> {
    /**
     * Supplies the app-wide test settings that the test's own settings are merged into.
     */
    private final TestSettingsProvider settingsProvider;
    /**
     * One status per result, using the same index as the results and questions lists; it stays
     * null until viewCreated runs.
     */
    private AnswerStatus[] answerStatuses;

    @Inject
    public TestAnswersPresenter(TimeController timeController,
                                StrictModeHandler strictModeHandler,
                                ConfigurationManager configuration,
                                TestSettingsProvider settingsProvider) {
        super(timeController, strictModeHandler, configuration);
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // The arguments choose the test, whether the best or the last attempt is reviewed, and the
        // page shown first.
        FullTestWithStatistic test = getInteractor().getTest(getArguments().getId(), getArguments().isShowBest());
        LinkedList<UserResults> results = test.getUserResults();
        LinkedList<Question> questions = new LinkedList<>(getInteractor().getAnswers(test));
        TestSettings mergedSettings = settingsProvider.getSettings().merge(test.getTestSettings());
        // Index i here must match question i, which holds when every result id matches exactly one
        // question in getAnswers.
        answerStatuses = new AnswerStatus[results.size()];
        // Status codes: -1 correct, -2 wrong, -4 answered, 0 no answer
        for (int i = 0; i < results.size(); i++) {
            UserResults result = results.get(i);
            // Only results with user text use the server status string; the others take their
            // correctness from the built question.
            boolean hasComment = !StringUtils.isEmpty(result.getUserComment());
            Integer score = null;
            int status;
            if (result.isQuestionAnswered()) {
                // When correct answers are hidden, every answered question is shown as merely
                // answered (-4) without a score.
                if (mergedSettings.showCorrectAnswers) {
                    if (hasComment) {
                        switch (result.getStatus()) {
                            case "success":
                                score = result.getScores();
                                status = -1;
                                break;
                            case "fail":
                                score = result.getScores();
                                status = -2;
                                break;
                            // Any other status string leaves the answer unjudged; with a non-empty
                            // comment it is marked answered (-4) and keeps its score.
                            default:
                                if (StringUtils.isEmpty(result.getUserComment())) {
                                    status = 0;
                                } else {
                                    status = -4;
                                    score = result.getScores();
                                }
                                break;
                        }
                    } else {
                        // Without a comment, the display question decides: isCorrect gives -1,
                        // otherwise -2, and no score is attached.
                        status = questions.get(i).isCorrect() ? -1 : -2;
                    }
                } else {
                    status = -4;
                }
            } else
                status = 0;
            answerStatuses[i] = new AnswerStatus(status, score);
        }
        // Answers are locked for review, and showAnswers gets the merged flag, so correct options
        // are revealed only when the settings allow it.
        getView().setAnswersEnabled(false);
        getView().showAnswers(mergedSettings.showCorrectAnswers);
        getView().setData(questions);
        getView().showQuestion(getArguments().getInitialPosition());
        getView().showLogo();
        for (int i = 0; i < answerStatuses.length; i++) {
            // This loop skips the initial page when painting markers from answerStatuses.
            if (i != getArguments().getInitialPosition()) {
                getView().updateProgressStatus(i, answerStatuses[i].status);
            }
        }
    }

    @Override
    public void onBackClick() {
        getRouter().back();

    }

    @Override
    public void onPageChanged(Question question, int position) {
        // Picks the view call for the stored code; any other code leaves the status widget
        // untouched before the base handling runs.
        AnswerStatus answerStatus = answerStatuses[position];
        switch (answerStatus.status) {
            case -4:
                getView().showAnswered(answerStatus.scores);
                break;
            case -1:
                getView().showAnsweredStatus(true, answerStatus.scores);
                break;
            case -2:
                getView().showAnsweredStatus(false, answerStatus.scores);
                break;
            case 0:
                getView().showNoAnswer();
                break;
        }
        super.onPageChanged(question, position);
    }

    @Override
    public int getStatusForItemOnPosition(int position) {
        // Lets the base view ask for a page's marker code; this works only after viewCreated has
        // filled the array.
        return answerStatuses[position].status;
    }

    @Override
    protected boolean isStrictMode() {
        // Strict mode is always off while reviewing answers.
        return false;
    }

    /**
     * An immutable pair of a status code and a score; the score is null when no number should be
     * shown.
     */
    static class AnswerStatus {
        public final int status;
        public final Integer scores;

        AnswerStatus(int status, @Nullable Integer scores) {
            this.status = status;
            this.scores = scores;
        }
    }
}
