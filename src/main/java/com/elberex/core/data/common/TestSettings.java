/*
 * Immutable test options: result texts, display flags, a pass threshold and who may skip material.
 * It is built directly or from a TestSettingDto, whose int flags become booleans. merge returns a
 * new object in which the argument mostly wins. isAllow turns allowSkipMaterial into a yes or no
 * for one user.
 */
package com.elberex.core.data.common;

import com.elberex.core.data.common.dto.TestSettingDto;
import com.elberex.core.data.user.User;

import java.io.Serializable;

public class TestSettings implements Serializable {
    public static final int PERCENT_GOOD = 50;
    public final boolean showResultText;
    public final String testPassed;
    public final String testPerfect;
    public final String testFailed;
    public final int resultValue;
    public final boolean showCorrectAnswers;
    public final boolean allowSeeDetails;
    public final boolean randomQuestions;
    /**
     * Holds one of ALL, MANAGER_ONLY or NOBODY, as read by isAllow. Any other value denies users
     * who lack their own permission.
     */
    public final int allowSkipMaterial;
    public final int percentGood;

    public TestSettings(boolean showResultText, String testPassed, String testPerfect, String testFailed, int resultValue,
                        boolean showCorrectAnswers, boolean allowSeeDetails, boolean randomQuestions,
                        int allowSkipMaterial, int percentGood) {
        this.showResultText = showResultText;
        this.testPassed = testPassed;
        this.testPerfect = testPerfect;
        this.testFailed = testFailed;
        this.resultValue = resultValue;
        this.showCorrectAnswers = showCorrectAnswers;
        this.allowSeeDetails = allowSeeDetails;
        this.randomQuestions = randomQuestions;
        this.allowSkipMaterial = allowSkipMaterial;
        this.percentGood = percentGood;
    }

    public TestSettings(TestSettingDto dto) {
        // Only exactly 1 becomes true; 0, 2 or -1 give false.
        showResultText = dto.showResultText == 1;
        testPassed = dto.testPassed;
        testPerfect = dto.testPerfect;
        testFailed = dto.testFailed;
        resultValue = dto.resultValue;
        showCorrectAnswers = dto.showCorrectAnswers == 1;
        allowSeeDetails = dto.allowSeeDetails == 1;
        randomQuestions = dto.randomQuestions == 1;
        allowSkipMaterial = dto.allowSkipMaterial;
        percentGood = dto.percentGood;
    }

    public static final int ALL = 1;
    public static final int MANAGER_ONLY = 2;
    public static final int NOBODY = 3;

    public static final int RESULT_PERCENT = 1;
    public static final int RESULT_POINTS = 2;
    public static final int RESULT_NONE = 3;

    /**
     * A null argument returns this same object. Otherwise every field comes from the argument,
     * except the three texts, which fall back to this object's text when the argument's text is
     * null. For example, if this testPassed is A and the argument's is null, the result is A.
     */
    public TestSettings merge(TestSettings testSettings) {
        if (testSettings == null) return this;
        TestSettings settings = new TestSettings(testSettings.showResultText,
                (testSettings.testPassed != null && !testSettings.testPassed.equals(testPassed)) ? testSettings.testPassed : testPassed,
                (testSettings.testPerfect != null && !testSettings.testPerfect.equals(testPerfect)) ? testSettings.testPerfect : testPerfect,
                (testSettings.testFailed != null && !testSettings.testFailed.equals(testFailed)) ? testSettings.testFailed : testFailed,
                testSettings.resultValue,
                testSettings.showCorrectAnswers,
                testSettings.allowSeeDetails,
                testSettings.randomQuestions,
                testSettings.allowSkipMaterial,
                testSettings.percentGood);
        return settings;
    }

    /**
     * User-level permission is checked first. After that, NOBODY denies, ALL allows, and
     * MANAGER_ONLY allows only BOSS users. Any other code, such as 0 when the JSON lacked the key,
     * gives false. A null user throws.
     */
    public boolean isAllow(User user) {
        if (user.isAllow()) {
            return true;
        }
        if (allowSkipMaterial == NOBODY) {
            return false;
        }
        if (allowSkipMaterial == ALL) {
            return true;
        }
        return allowSkipMaterial == MANAGER_ONLY && user.role == User.Role.BOSS;
    }
}
