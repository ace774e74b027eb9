/*
 * Swaps the text of one stub TextView among four fixed string resources: empty trainings, empty
 * tests, empty surveys, and a generic no-data case.
 */
package com.elberex.core.screens.material_list;

import android.widget.TextView;

import com.elberex.core.R;

public class ChangeStubTextReceiver {
    /**
     * Every setter writes to this same view, replacing the text that any earlier call set.
     */
    private final TextView materialsStubText;

    public ChangeStubTextReceiver(TextView materialsStubText) {
        this.materialsStubText = materialsStubText;
    }

    public void setEmptyTrainingsStubText() {
        materialsStubText.setText(R.string.learn_no_available_courses_stub_text);
    }

    public void setEmptyTestsStubText() {
        materialsStubText.setText(R.string.tests_test_no_available_tests_stub_text);
    }

    public void setEmptySurveyStubText() {
        materialsStubText.setText(R.string.tests_interview_no_available_surveys_stub_text);
    }

    public void setEmptyMaterialsStubText() {
        materialsStubText.setText(R.string.common_data_not_available_stub_text);
    }
}
