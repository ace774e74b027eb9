/*
 * Gson mapping of the test settings JSON. Flags arrive as ints, and absent keys leave ints at 0
 * and strings null.
 */
package com.elberex.core.data.common.dto;

import com.google.gson.annotations.SerializedName;

public class TestSettingDto {
    @SerializedName("show_result_text")
    public int showResultText;

    @SerializedName("test_passed")
    public String testPassed;

    @SerializedName("test_perfect")
    public String testPerfect;

    @SerializedName("test_failed")
    public String testFailed;

    @SerializedName("result_value")
    public int resultValue;

    @SerializedName("show_correct_answers")
    public int showCorrectAnswers;

    @SerializedName("allow_see_details")
    public int allowSeeDetails;

    /**
     * Either the final_test_barrier key or the test_barrier key fills this pass threshold.
     */
    @SerializedName(value = "final_test_barrier", alternate = {"test_barrier"})
    public int percentGood;

    @SerializedName("random_questions")
    public int randomQuestions;

    @SerializedName("allow_skip_material")
    public int allowSkipMaterial;

}
