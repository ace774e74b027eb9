/*
 * Sends a fixed analytics action name to the injected AnalyticTracker for each results-section
 * interaction, one method per event, with no state beyond the tracker.
 */
package com.elberex.results;

import com.elberex.core.services.analytics.AnalyticTracker;

import javax.inject.Inject;

public class ResultsAnalytics {
    /**
     * Action names exactly as the tracker receives them; changing a value changes the reported
     * event without touching any caller.
     */
    private static final String COURSE_OPENED = "myresults_go_to_course_btn";
    private static final String RESULTS_OPENED = "menu_myresults_btn";
    private static final String TRAINING_RESULTS_OPENED = "myresults_view_course_stats_btn";
    private static final String TEST_RESULTS_OPENED = "myresults_view_test_stats_btn";
    private static final String SURVEY_RESULTS_OPENED = "myresults_view_survey_stats_btn";
    private static final String TEST_OPENED = "myresults_go_to_test_btn";
    private static final String SURVEY_OPENED = "myresults_go_to_survey_btn";

    private final AnalyticTracker analyticTracker;

    @Inject
    public ResultsAnalytics(AnalyticTracker analyticTracker) {
        this.analyticTracker = analyticTracker;
    }

    /**
     * Each call sends one action and nothing is deduplicated, so two calls report two openings.
     */
    public void onResultsModuleOpened() {
        analyticTracker.sendAction(RESULTS_OPENED);
    }

    public void onTrainingStatisticOpened() {
        analyticTracker.sendAction(TRAINING_RESULTS_OPENED);
    }

    public void onTestStatisticOpened() {
        analyticTracker.sendAction(TEST_RESULTS_OPENED);
    }

    public void onSurveyStatisticOpened() {
        analyticTracker.sendAction(SURVEY_RESULTS_OPENED);
    }

    public void onNavigateToCourse() {
        analyticTracker.sendAction(COURSE_OPENED);
    }

    public void onNavigateToTest() {
        analyticTracker.sendAction(TEST_OPENED);
    }

    public void onNavigateToSurvey() {
        analyticTracker.sendAction(SURVEY_OPENED);
    }
}
