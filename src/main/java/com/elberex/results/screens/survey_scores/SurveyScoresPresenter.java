/*
 * Survey scores presenter: it hides the scores area whenever details update and, on the go-to
 * action, logs navigation to the survey and opens the survey screen for the current material.
 */
package com.elberex.results.screens.survey_scores;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.screens.attestation_common.AttestationPresenter;

import javax.inject.Inject;

public class SurveyScoresPresenter extends AttestationPresenter<SurveyScoresAndroidView, SurveyScoresInteractor> {



    @Inject
    SurveyScoresPresenter(ResultsAnalytics analytics, @IsTablet boolean isTablet, ModuleAvailabilityProvider provider) {
        super(analytics, isTablet, provider);
    }

    @Override
    public void updateDetails() {
        // Surveys never show scores, so the layout is hidden unconditionally.
        getView().hideScoresLayout();
    }

    @Override
    public void onGoToClick() {
        analytics.onNavigateToSurvey();
        getRouter().startSurveyScreen(material.getId());
    }
}
