package com.elberex.finaltest.data.common;

import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The user's result on one question: a choice per option, or the comment written for an open
 * question, and the server's review of it (admin comment, status, scores).
 */
public class UserResults implements Serializable {
    private final int id;
    private final LinkedList<UserAnswers> userAnswers = new LinkedList<>();
    private String userComment;
    private String adminComment;
    private String status;
    private Integer scores;

    /**
     * A question the user left: no option chosen.
     */
    public UserResults(QuestionCommon question) {
        id = question.getId();
        // Open questions have no options, so the answer list stays empty.
        if (question.getOptions() != null) {
            for (Option option : question.getOptions()) {
                userAnswers.add(new UserAnswers(option.getId(), false));
            }
        }
    }

    public UserResults(int id, List<McqOptionItem> items) {
        this.id = id;
        for (McqOptionItem item : items) {
            // A comment item adds no option choice, and a later comment item replaces an earlier
            // one.
            if (item.isComment()) {
                userComment = item.getComment();
            } else {
                userAnswers.add(new UserAnswers(item.getId(), item.getUserAnswer()));
            }
        }
    }

    public UserResults(UserResultsDTO dto) {
        id = dto.id;
        userComment = dto.userComment;
        adminComment = dto.adminComment;
        status = dto.status;
        scores = dto.scores;
        // A null answer list from the server leaves no option choices.
        if (dto.userAnswers != null) {
            for (UserAnswersDTO answer : dto.userAnswers) {
                // Any value other than 1 counts as not chosen.
                userAnswers.add(new UserAnswers(answer.id, answer.correct == 1));
            }
        }
    }

    public static LinkedList<UserResults> convertUserResultsList(List<UserResultsDTO> dtos) {
        LinkedList<UserResults> results = new LinkedList<>();
        // dtos must not be null; an empty list gives an empty result.
        for (UserResultsDTO dto : dtos) {
            results.add(new UserResults(dto));
        }
        return results;
    }

    /**
     * Answered when an option is chosen or a comment is written.
     */
    public boolean isQuestionAnswered() {
        for (UserAnswers answer : userAnswers) {
            // Only an explicit true counts; false and null do not.
            if (Boolean.TRUE.equals(answer.getCorrect())) {
                return true;
            }
        }
        // A comment of spaces only does not count as an answer.
        return userComment != null && !userComment.trim().isEmpty();
    }

    /**
     * 1 when the user chose exactly the right options of the question, else 0. A question without
     * options (an open question, scored by the server's review) or an unknown one gives 0.
     */
    public int getQuestionCompletionScore(QuestionCommon question) {
        if (question == null || question.getOptions() == null || question.getOptions().isEmpty()) {
            return 0;
        }
        for (Option option : question.getOptions()) {
            boolean chosen = false;
            // There is no break, so if an option id appears twice, the last entry decides. An
            // option missing from the answers counts as not chosen.
            for (UserAnswers answer : userAnswers) {
                if (answer.getId() == option.getId()) {
                    chosen = Boolean.TRUE.equals(answer.getCorrect());
                }
            }
            // Every option must match. With right options 1 and 3 and only 1 chosen, the result is
            // 0.
            if (chosen != option.isCorrect()) {
                return 0;
            }
        }
        return 1;
    }

    public int getId() {
        return id;
    }

    public LinkedList<UserAnswers> getUserAnswers() {
        return userAnswers;
    }

    public String getUserComment() {
        return userComment;
    }

    public String getAdminComment() {
        return adminComment;
    }

    public String getStatus() {
        return status;
    }

    public Integer getScores() {
        return scores;
    }
}
