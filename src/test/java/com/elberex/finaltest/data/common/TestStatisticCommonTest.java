/*
 * Checks how TestStatisticCommon turns one attempt into results and a score. The helpers build
 * questions whose options carry a correctness string. A map from question id to the user's choices
 * goes with the questions into addLastUserResults. The test then reads the attempt's score and its
 * per-question UserResults, which are listed in question order.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.learn.AnswerDTO;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TestStatisticCommonTest {

    @Test
    public void lastAttemptScoresOnlyQuestionsAnsweredExactlyRight() {
        // Option 11 is marked "1" and 12 "0"; the user chooses only 11, so this question matches
        // exactly and gives the score its single point.
        QuestionCommonImpl single = question(1, option(11, "1"), option(12, "0"));
        QuestionCommonImpl multiple = question(2, option(21, "1"), option(22, "1"), option(23, null));
        // Question 3 gets no entry in the answers map.
        QuestionCommonImpl left = question(3, option(31, "1"));
        QuestionCommonImpl open = question(4);
        TestCommonImpl test = new TestCommonImpl();
        test.questionsTest.addAll(Arrays.asList(single, multiple, left, open));

        Map<Integer, List<McqOptionItem>> answers = new HashMap<>();
        answers.put(1, Arrays.asList(item(11, true), item(12, false)));
        // One of the two right options missed.
        answers.put(2, Arrays.asList(item(21, true), item(22, false), item(23, false)));
        answers.put(4, Arrays.asList(new McqOptionItem(4, "my answer")));

        TestStatisticCommon statistic = new TestStatisticCommon();
        statistic.addLastUserResults(test.getQuestions(), answers);

        // Score 1: question 2 misses option 22, question 3 has no answer and the open question 4
        // adds 0.
        assertEquals(1, statistic.getLastFinalTestCompletionScore(test));
        List<UserResults> results = statistic.getLastUserResults();
        assertEquals(4, results.size());
        // Question 2 counts as answered although it scores nothing: answering and scoring are
        // tracked apart.
        assertTrue(results.get(1).isQuestionAnswered());
        assertFalse(results.get(2).isQuestionAnswered());
        // Unanswered question 3 still holds one user answer, matching its single option.
        assertEquals(1, results.get(2).getUserAnswers().size());
        // An open question is answered by its comment and left to the reviewer's score.
        assertTrue(results.get(3).isQuestionAnswered());
        assertEquals("my answer", results.get(3).getUserComment());
        assertEquals(0, results.get(3).getQuestionCompletionScore(open));
    }

    private static McqOptionItem item(int id, boolean chosen) {
        return new McqOptionItem(null, "option " + id, false, id, chosen);
    }

    private static OptionImpl option(int id, String correct) {
        AnswerDTO dto = new AnswerDTO();
        dto.setId(id);
        dto.setMcqAnswer("option " + id);
        dto.setCorrect(correct);
        return new OptionImpl(dto);
    }

    private static QuestionCommonImpl question(int id, Option... options) {
        QuestionCommonImpl question = new QuestionCommonImpl();
        question.id = id;
        question.options = new LinkedList<>(Arrays.asList(options));
        return question;
    }
}
