package com.elberex.attestation.data.beans;

/**
 * The score of one answered question of a test, -1 when it was left unanswered.
 */
public class TestFullAnswer {
    /**
     * Starts at 0 until set. -1 marks an unanswered question.
     */
    private int correct;

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }
}
