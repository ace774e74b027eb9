package com.elberex.finaltest.data.common;

import java.io.Serializable;

/**
 * The user's choice on one option of a question: correct is true when the user chose it.
 */
public class UserAnswers implements Serializable {
    private final int id;
    /**
     * This is boxed, so it can be null. Readers compare it with Boolean.TRUE, which treats null as
     * not chosen.
     */
    private final Boolean correct;

    public UserAnswers(int id, Boolean correct) {
        this.id = id;
        this.correct = correct;
    }

    public int getId() {
        return id;
    }

    public Boolean getCorrect() {
        return correct;
    }
}
