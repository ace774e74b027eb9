/*
 * Presents a stored Test as TestCommon. The id, turn count, time limit, scores and settings are
 * read from the test on each call, while getQuestions and getOptions return the collections given
 * to the constructor as they are.
 */
package com.elberex.attestation.data.beans;

import com.elberex.attestation.data.db.tests.Test;
import com.elberex.core.data.common.TestSettings;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.TestCommon;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * A test with its stored questions and each question's options by question id, as a test session
 * takes it.
 */
public class FullTest implements TestCommon {
    private final Test test;
    private final LinkedList<QuestionCommon> questions;
    private final LinkedHashMap<Integer, LinkedList<Option>> options;

    public FullTest(Test test, LinkedList<QuestionCommon> questions, LinkedHashMap<Integer, LinkedList<Option>> options) {
        this.test = test;
        this.questions = questions;
        this.options = options;
    }

    /**
     * Keys are question ids, and LinkedHashMap keeps them in the order they were put in.
     */
    public LinkedHashMap<Integer, LinkedList<Option>> getOptions() {
        return options;
    }

    @Override
    public int getId() {
        return test.getId();
    }

    @Override
    public LinkedList<QuestionCommon> getQuestions() {
        return questions;
    }

    @Override
    public QuestionCommon getQuestion(int id) {
        // A linear search in list order returns the first question with that id; an id not in the
        // list gives null, so callers must check.
        for (QuestionCommon question : questions) {
            if (question.getId() == id) {
                return question;
            }
        }
        return null;
    }

    @Override
    public int getTurnsCount() {
        return test.getTurnsCount();
    }

    @Override
    public int getTimeLimit() {
        return test.getTimeLimit();
    }

    @Override
    public int getScores() {
        return test.getScores();
    }

    @Override
    public TestSettings getTestSettings() {
        return test.getTestSettings();
    }
}
