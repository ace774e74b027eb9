/*
 * Holds one test in ORMLite columns and answers the TestCommon reads straight from those fields.
 * The lookup, full-score and image checks each walk the questions list in order.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;
import com.elberex.core.data.common.TestSettings;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Stored by ORMLite in the subclass's table; questions and settings are kept as serialized blobs.
 */
public class TestCommonImpl implements TestCommon, Serializable {
    /**
     * The test id is the row's primary key, stored in a column named id.
     */
    @DatabaseField(id = true, columnName = "id")
    public int idTest;
    @DatabaseField
    protected int turnsCountTest;
    @DatabaseField
    protected int timeLimitTest;
    @DatabaseField
    protected int scoresTest;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected LinkedList<QuestionCommon> questionsTest = new LinkedList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected TestSettings testSettingsCommon;

    @Override
    public int getId() {
        return idTest;
    }

    @Override
    public LinkedList<QuestionCommon> getQuestions() {
        // Returns the live list, so changes made through it alter this test's questions.
        return questionsTest;
    }

    @Override
    public QuestionCommon getQuestion(int id) {
        // The first question with the id wins; null comes back when none matches or the list is
        // empty.
        for (QuestionCommon question : questionsTest) {
            if (question.getId() == id) {
                return question;
            }
        }
        return null;
    }

    @Override
    public int getTurnsCount() {
        return turnsCountTest;
    }

    @Override
    public int getTimeLimit() {
        return timeLimitTest;
    }

    @Override
    public int getScores() {
        return scoresTest;
    }

    @Override
    public TestSettings getTestSettings() {
        return testSettingsCommon;
    }

    /**
     * The most a user can score: every question right.
     */
    public int getFullScores() {
        // Score per right question times the question count. For example, 5 points and 12
        // questions give 60, and no questions give 0.
        return scoresTest * questionsTest.size();
    }

    /**
     * True when a question or one of its options shows an image.
     */
    public boolean hasImages() {
        // Stops at the first image found. A question image counts only when hasImage() is true,
        // any non-null option image counts, and questions without options are skipped.
        for (QuestionCommon question : questionsTest) {
            if (question.getImage() != null && question.getImage().hasImage()) {
                return true;
            }
            if (question.getOptions() != null) {
                for (Option option : question.getOptions()) {
                    Image image = option.getImageAnswer();
                    if (image != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
