package com.elberex.attestation.data;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.answers.CommentAnswer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.ToggleAnswer;
import com.elberex.core.utils.StringUtils;

import java.util.List;

/**
 * An interview question: options to choose and, when available, a comment to write. Interviews
 * have no right answers.
 */
public class InterviewMcqQuestion extends McqQuestion {
    private final boolean commentOnly;

    public InterviewMcqQuestion(int id, String title, List<Item> items, boolean isMultipleAnswers, boolean commentOnly) {
        super(id, title, items, isMultipleAnswers);
        this.commentOnly = commentOnly;
    }

    /**
     * True for a comment-only question (no options), as the interview's presenter passes it; the
     * presenter then shows the hint that asks for a comment.
     */
    public boolean isCommentAvailable() {
        return commentOnly;
    }

    /**
     * True once an option is chosen or a comment is written.
     */
    public boolean isInterviewAnswered() {
        // One answered item is enough. A comment counts only if its trimmed text is not empty, so
        // spaces alone do not answer the question.
        for (Item item : getItems()) {
            if (item instanceof CommentAnswer) {
                if (!StringUtils.isEmpty(((CommentAnswer) item).getUserAnswerTrimmed())) {
                    return true;
                }
            } else if (item instanceof ToggleAnswer && ((ToggleAnswer) item).isSelected()) {
                return true;
            }
        }
        return false;
    }
}
