package com.elberex.certification.data.answers;

/**
 * One toggleable text choice, pairing the expected choice with the user's choice.
 */
public class McqAnswer implements ToggleAnswer {
    private final int id;
    private final String answer;
    private final boolean correctAnswer;
    private boolean userAnswer;

    /**
     * A choice with no right or wrong, as in an interview.
     */
    public McqAnswer(int id, String answer) {
        // correctAnswer is false, so this choice is correct exactly when it is left unselected.
        this(id, answer, false);
    }

    public McqAnswer(int id, String answer, boolean correctAnswer) {
        this.id = id;
        this.answer = answer;
        this.correctAnswer = correctAnswer;
    }

    @Override
    public void setSelected(boolean selected) {
        userAnswer = selected;
    }

    @Override
    public boolean isSelected() {
        return userAnswer;
    }

    /**
     * Correct when the user's choice matches the expected one.
     */
    @Override
    public boolean isCorrect() {
        // Leaving a wrong choice unselected also counts as correct: correctAnswer false with
        // nothing selected gives true.
        return userAnswer == correctAnswer;
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }
}
