/*
 * Drives the finished-test results screen. When the view is created, it loads the test and its
 * statistic by the argument id. Each time the screen is shown, it turns the chosen attempt's user
 * results into status rows. Tapping a row opens that answer's details, the again button restarts
 * the test process and the end button returns home. viewCreated must run before showed, since
 * showed reads the loaded test and statistic.
 */
package com.elberex.attestation.screens.tests.final_details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.Result;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.UserResults;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import static com.elberex.certification.data.answers.Result.Status.ANSWERED;
import static com.elberex.certification.data.answers.Result.Status.CORRECT;
import static com.elberex.certification.data.answers.Result.Status.NOT_ANSWERED;
import static com.elberex.certification.data.answers.Result.Status.WRONG;

public class TestFinalDetailsPresenter extends
        CertificationPresenter<
                AttestationAndroidRouter,
                TestFinalDetailsAndroidView,
                TestFinalDetailsInteractor,
                TestFinalDetailsArguments> {

    /**
     * Both are set in viewCreated and read in showed; they are null until then.
     */
    private TestStatistic statistic;
    private Test test;

    private final TestSettingsProvider settingsProvider;

    @Inject
    public TestFinalDetailsPresenter(TimeController controller, StrictModeHandler handler, ConfigurationManager configurationManager, TestSettingsProvider settingsProvider) {
        super(controller, handler, configurationManager);
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        int id = getArguments().getId();
        test = getInteractor().getTest(id);
        statistic = getInteractor().getTestStatistic(id);
    }

    @Override
    public void showed() {
        super.showed();

        List<Answer> answers = new LinkedList<>(getResults(
                test,
                statistic,
                getArguments().isShowBestResult()
        ));

        getView().setListData(answers);
        getView().setStatusText(test.getName());

        // Again is offered only while turns remain: with 3 turns allowed, a current turn of 2
        // shows it and a current turn of 3 hides it.
        if (statistic.getCurrentTurn() < test.getTurnsCount()) {
            getView().showAgain();
        } else {
            getView().hideAgain();
        }
    }

    public void onAgainClick() {
        getRouter().startTestProcessScreen(getArguments().getId());
    }

    public void onQuestionClick(int position) {
        getRouter().startTestFinalDetailsAnswer(getArguments().getId(), getArguments().isShowBestResult(), position);
    }

    public void onEndButtonClick() {
        getRouter().goBackToHome();
    }

    public List<Answer> getResults(Test test, TestStatistic statistic, boolean bestAnswers) {
        // App-wide settings are merged with this test's own settings; the merged
        // showCorrectAnswers decides whether rows reveal right or wrong.
        TestSettings finalSettings = settingsProvider.getSettings().merge(test.getTestSettings());
        LinkedList<UserResults> userResultsList = bestAnswers ?
                statistic.getUserResults() :
                statistic.getLastUserResults();

        List<Answer> results = new LinkedList<>();
        for (UserResults r : userResultsList) {
            // Null entries are skipped, so the list can have fewer rows than there are stored
            // results.
            if (r != null) {
                // A non-empty user comment marks a free-text question; a non-empty admin comment
                // is passed on to the row as a flag.
                boolean hasUserComment = !StringUtils.isEmpty(r.getUserComment());
                boolean hasAdminComment = !StringUtils.isEmpty(r.getAdminComment());
                Result result;
                if (r.isQuestionAnswered()) {
                    if (finalSettings.showCorrectAnswers) {
                        if (hasUserComment) { //open question
                            // Free-text answers are graded by their status string. "success" and
                            // "fail" carry the scores, and any other status shows as answered
                            // without scores.
                            switch (r.getStatus()) {
                                case "success":
                                    result = new Result(CORRECT, r.getScores(), hasAdminComment);
                                    break;
                                case "fail":
                                    result = new Result(WRONG, r.getScores(), hasAdminComment);
                                    break;
                                default:
                                    result = new Result(ANSWERED, null, hasAdminComment);
                            }
                        } else {
                            // Other questions count as correct only at a completion score of
                            // exactly 1; any other score shows as wrong.
                            if (r.getQuestionCompletionScore(test.getQuestion(r.getId())) == 1) {
                                result = new Result(CORRECT);
                            } else {
                                result = new Result(WRONG);
                            }
                        }
                    } else {
                        // With correct answers hidden, answered questions are only marked as
                        // answered, never as right or wrong.
                        if (hasUserComment) { //open question
                            result = new Result(ANSWERED, hasAdminComment);
                        } else {
                            result = new Result(ANSWERED);
                        }
                    }
                } else {
                    // Unanswered questions get NOT_ANSWERED, whatever the settings.
                    result = new Result(NOT_ANSWERED);
                }
                results.add(result);
            }
        }
        return results;
    }

    @Override
    protected boolean isStrictMode() {
        return false;
    }
}
