package com.elberex.finaltest.data.common.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The server's form of a user's choice on one option: correct is 1 when chosen, else 0.
 */
public class UserAnswersDTO {
    @SerializedName("id")
    public int id;
    /**
     * When read back, only 1 means chosen; UserResults maps any other value to false.
     */
    @SerializedName("correct")
    public int correct;

    public UserAnswersDTO(int id, int correct) {
        this.id = id;
        this.correct = correct;
    }
}
