/*
 * Survey variant of the shared attestation scores view; it passes the module description and time
 * handler to AttestationScoresAndroidView and adds nothing else.
 */
package com.elberex.results.screens.survey_scores;

import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.details_common.AttestationScoresAndroidView;

import javax.inject.Inject;

public class SurveyScoresAndroidView
        extends AttestationScoresAndroidView<SurveyScoresPresenter> {

    @Inject
    public SurveyScoresAndroidView(ResultsModuleDescription description, ElberexTimeHandler timeHandler) {
        super(description, timeHandler);
    }

}
