package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;

/**
 * One option of a question as the user left it: the option's text or image, whether it is a right
 * option (answer) and whether the user chose it (userAnswer). A comment item carries the text the
 * user wrote for an open question instead.
 */
public class McqOptionItem {
    private Image image;
    private String question;
    private boolean answer;
    private int id;
    private boolean userAnswer;
    private boolean isComment;
    private String comment;

    public McqOptionItem() {
    }

    /**
     * In an option item, isComment stays false, so UserResults records userAnswer as the user's
     * choice for this id.
     */
    public McqOptionItem(Image image, String question, boolean answer, int id, boolean userAnswer) {
        this.image = image;
        this.question = question;
        this.answer = answer;
        this.id = id;
        this.userAnswer = userAnswer;
    }

    /**
     * In a comment item, image, question, answer and userAnswer keep their defaults. UserResults
     * reads it only as userComment, never as an option choice.
     */
    public McqOptionItem(int id, String comment) {
        this.id = id;
        this.comment = comment;
        this.isComment = true;
    }

    public Image getImage() {
        return image;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * This is true for a right option. It does not say what the user chose; getUserAnswer holds
     * that.
     */
    public boolean getAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(boolean userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isComment() {
        return isComment;
    }

    public String getComment() {
        return comment;
    }
}
