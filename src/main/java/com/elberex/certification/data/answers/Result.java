/*
 * Answer carrying a grading Status, an optional score and a comment flag. It is correct only with
 * Status.CORRECT.
 */
package com.elberex.certification.data.answers;

public class Result implements Answer {
    private final Status status;
    private final boolean hasComment;
    /**
     * Boxed so a result can have no score; both shorter constructors leave it null.
     */
    private final Integer score;

    public Result(Status status) {
        this(status, null, false);
    }

    public Result(Status status, Integer score, boolean hasComment) {
        this.status = status;
        this.hasComment = hasComment;
        this.score = score;
    }

    /**
     * Same as the three-argument constructor with a null score.
     */
    public Result(Status status, boolean hasComment){
        this.status = status;
        this.score = null;
        this.hasComment = hasComment;
    }

    @Override
    public boolean isCorrect() {
        return status == Status.CORRECT;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isAnswered() {
        // WRONG and ANSWERED both count as answered, though only CORRECT counts as correct.
        return getStatus() != Status.NOT_ANSWERED;
    }

    public boolean hasComment() {
        return hasComment;
    }

    public Integer getScore() {
        return score;
    }

    public enum Status {
        CORRECT,
        WRONG,
        NOT_ANSWERED,
        ANSWERED
    }
}
