/*
 * Reads stored data for the results screen: the test itself, its statistic, and a per-question
 * list built from either the best or the most recent attempt. Each stored user result is matched
 * to its question by id, and a completion score is computed for each match.
 */
package com.elberex.attestation.screens.tests.final_details;

import com.elberex.attestation.data.beans.TestFullAnswer;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class TestFinalDetailsInteractor extends Interactor {
    private TestQuestionProvider questionPorvider;
    private TestStatisticProvider statisticProvider;
    private TestProvider testProvider;

    @Inject
    public TestFinalDetailsInteractor(TestProvider testProvider, TestQuestionProvider questionPorvider, TestStatisticProvider statisticProvider) {
        this.questionPorvider = questionPorvider;
        this.statisticProvider = statisticProvider;
        this.testProvider = testProvider;
    }

    public List<TestFullAnswer> getAnswersByTestId(int testId, boolean bestAnswers) {
        TestStatistic statistic = statisticProvider.getOrCreate(testId);
        LinkedList<TestFullAnswer> list = new LinkedList<>();

        // The best list is the one endSession replaces whenever an attempt scores at least the
        // previous best; otherwise the last attempt is used.
        List<UserResults> userResultsList = bestAnswers ? statistic.getUserResults() : statistic.getLastUserResults();

        for (UserResults results : userResultsList) {
            // The question list is fetched again for every user result, so the work grows with
            // results times questions.
            List<QuestionCommon> questions = questionPorvider.getQuestionsByTestID(testId);
            for (QuestionCommon question : questions) {
                // User results with no matching question id add nothing, and entries follow the
                // order of the user results, not the order of the questions.
                if (results.getId() == question.getId()) {
                    TestFullAnswer answer = new TestFullAnswer();
                    if (results.isQuestionAnswered()) {
                        answer.setCorrect(results.getQuestionCompletionScore(question));
                    } else {
                        // -1 is stored in place of a score to mark a question that was not
                        // answered.
                        answer.setCorrect(-1);
                    }
                    list.add(answer);
                }
            }
        }
        return list;
    }

    public TestStatistic getTestStatistic(int id) {
        return statisticProvider.getObject(id);
    }

    public Test getTest(int id) {
        return (Test) testProvider.getObject(id);
    }
}
