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
    private final boolean commentAvailable;

    public InterviewMcqQuestion(int id, String title, List<Item> items, boolean isMultipleAnswers, boolean commentAvailable) {
        super(id, title, items, isMultipleAnswers);
        this.commentAvailable = commentAvailable;
    }

    public boolean isCommentAvailable() {
        return commentAvailable;
    }

    /**
     * True once an option is chosen or a comment is written.
     */
    public boolean isInterviewAnswered() {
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
