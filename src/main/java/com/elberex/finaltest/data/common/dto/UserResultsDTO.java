package com.elberex.finaltest.data.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's form of the user's result on one question. The app sends id, comment and answers;
 * the server adds its review of open questions (admin comment, status, scores).
 */
public class UserResultsDTO {
    @SerializedName("id")
    public int id;
    @SerializedName("user_comment")
    public String userComment;
    @SerializedName("user_answers")
    public List<UserAnswersDTO> userAnswers;
    @SerializedName("admin_comment")
    public String adminComment;
    @SerializedName("status")
    public String status;
    /**
     * This is boxed, so a result the server has not reviewed can come with null scores.
     */
    @SerializedName("scores")
    public Integer scores;

    /**
     * This is the sending form. The review fields stay null here, and the server fills them in its
     * answer.
     */
    public UserResultsDTO(int id, String userComment, List<UserAnswersDTO> userAnswers) {
        this.id = id;
        this.userComment = userComment;
        this.userAnswers = userAnswers;
    }
}
