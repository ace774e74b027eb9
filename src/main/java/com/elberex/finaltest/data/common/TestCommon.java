package com.elberex.finaltest.data.common;

import com.elberex.core.data.common.TestSettings;

import java.util.LinkedList;

/**
 * A test: its questions, the score of a right question, turns and time limit (seconds), and its
 * own settings.
 */
public interface TestCommon {
    int getId();

    LinkedList<QuestionCommon> getQuestions();

    /**
     * UserResults scores a null result as an unknown question, which gives 0.
     */
    QuestionCommon getQuestion(int id);

    int getTurnsCount();

    int getTimeLimit();

    int getScores();

    TestSettings getTestSettings();
}
