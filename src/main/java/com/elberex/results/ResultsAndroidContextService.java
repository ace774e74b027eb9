/*
 * Looks up the localized text prefix for a result type in the app's string resources, using the
 * context kept by the superclass.
 */
package com.elberex.results;

import android.content.Context;

import com.elberex.core.data.ResultType;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

public class ResultsAndroidContextService extends ContextInteractorService implements ResultsContextInteractorService {
    public ResultsAndroidContextService(Context context) {
        super(context);
    }

    @Override
    public String getPrefix(ResultType type) {
        switch (type) {
            case Training:
                return getContext().getString(R.string.myresults_course_prefix_text);
            case Test:
                return getContext().getString(R.string.myresults_test_prefix_text);
            case Survey:
                return getContext().getString(R.string.myresults_survey_prefix_text);
            default:
                return "";
        }
    }
}
