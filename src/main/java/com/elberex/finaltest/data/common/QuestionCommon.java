/*
 * Serializable question contract exposing its content and ordered options, a count of correct
 * options, and conversion of options into McqOptionItem lists, either blank or filled from user
 * answers.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.common.QuestionImage;

import java.io.Serializable;
import java.util.LinkedList;

public interface QuestionCommon extends Serializable {
    int getId();

    String getQuestion();

    String getType();

    int getOrder();

    QuestionImage getImage();

    void setOptions(LinkedList<Option> options);

    LinkedList<Option> getOptions();

    int countAnswers();

    LinkedList<McqOptionItem> formMcqOptions();

    LinkedList<McqOptionItem> formMcqOptions(LinkedList<UserAnswers> userAnswers);
}
