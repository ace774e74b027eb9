/*
 * Holds a question's id, title, optional description and items, and grades the question from those
 * items. isCorrect ignores items that are not Answers, so an empty list or one without Answers
 * counts as correct.
 */
package com.elberex.certification.data;

import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.Item;

import java.util.List;

public class Question<A extends Item> {
    private final int id;
    private final String title;
    private final String description;
    private final List<A> items;

    public Question(int id, String title, List<A> items) {
        this(id, title, null, items);
    }

    public Question(int id, String title, String description, List<A> items) {
        this.id = id;
        this.title = title;
        this.description = description;
        // The given list is stored as is, and getItems returns that same reference.
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<A> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCorrect() {
        boolean correct = true;

        for (A item : items) {
            if (item instanceof Answer) {
                correct &= ((Answer) item).isCorrect();
            }
            // Grading stops at the first Answer that reports incorrect, since the result can no
            // longer change.
            if (!correct) {
                break;
            }
        }

        return correct;
    }
}
