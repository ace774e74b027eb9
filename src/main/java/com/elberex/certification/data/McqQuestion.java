/*
 * Question whose items are Item values, plus a flag saying whether several answers may be chosen.
 * The shorter constructor passes a null description.
 */
package com.elberex.certification.data;

import com.elberex.certification.data.answers.Item;

import java.util.List;

public class McqQuestion extends Question<Item> {
    private final boolean isMultipleAnswers;

    public McqQuestion(int id, String title, List<Item> items, boolean isMultipleAnswers) {
        this(id, title, items, null, isMultipleAnswers);
    }

    public McqQuestion(int id, String title, List<Item> items, String description, boolean isMultipleAnswers) {
        super(id, title, description, items);
        this.isMultipleAnswers = isMultipleAnswers;
    }

    public boolean isMultipleAnswers() {
        return isMultipleAnswers;
    }
}
