package com.elberex.certification.data.answers;

/**
 * A free text the user writes (an open question or an interview comment). It has no right or
 * wrong, so it never makes a question wrong; it counts as selected once written. An expanded
 * comment is the whole answer of its question; otherwise it sits below the choices.
 */
public class CommentAnswer implements ToggleAnswer {
    private final int id;
    private final String title;
    private final String hint;
    private final boolean expanded;
    private final String adminComment;
    private String userAnswer;
    private boolean selected;

    public CommentAnswer(int id, String title, String hint, boolean expanded) {
        // No reviewer's comment, so adminComment stays null.
        this(id, title, hint, expanded, null);
    }

    /**
     * A written comment shown back with the reviewer's comment.
     */
    public CommentAnswer(int id, String title, String hint, String adminComment) {
        // Always expanded: a reviewed comment is the whole answer of its question.
        this(id, title, hint, true, adminComment);
    }

    private CommentAnswer(int id, String title, String hint, boolean expanded, String adminComment) {
        this.id = id;
        this.title = title;
        this.hint = hint;
        this.expanded = expanded;
        this.adminComment = adminComment;
    }

    @Override
    public boolean isCorrect() {
        // Always true, so a comment never makes its question wrong, whatever was written.
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        // Separate from userAnswer: setting the text does not select the comment, and selecting
        // does not set the text.
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getAdminComment() {
        return adminComment;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * The text without surrounding blanks; null when nothing was written.
     */
    public String getUserAnswerTrimmed() {
        return userAnswer == null ? null : userAnswer.trim();
    }
}
