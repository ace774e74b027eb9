package com.elberex.certification.data.answers;

/**
 * A drag-and-drop pair: the question text and the answer that belongs to it. The user drops an
 * answer text onto the question (userAnswer); it is correct when that text is this pair's answer.
 */
public class DndAnswer implements Answer {
    private final int id;
    private final String answer;
    private final String question;
    /**
     * Null until setUserAnswer is called.
     */
    private String userAnswer;

    public DndAnswer(int id, String answer, String question) {
        this.id = id;
        this.answer = answer;
        this.question = question;
    }

    @Override
    public boolean isCorrect() {
        // A pair with a null answer is never correct, and a null userAnswer never matches a
        // non-null answer.
        return answer != null && answer.equals(userAnswer);
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
