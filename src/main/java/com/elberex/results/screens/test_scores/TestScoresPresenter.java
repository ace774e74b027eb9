/*
 * Test scores presenter: it shows or hides max and user scores, clears a test's checked flag and
 * synchronises when details update, and opens the test screen on the go-to action. It listens on
 * the app event bus only between showed and hided, and each SyncDone received in that window calls
 * updateView.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.attestation.data.db.tests.Test;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.screens.attestation_common.AttestationPresenter;

import javax.inject.Inject;

public class TestScoresPresenter extends AttestationPresenter<TestScoresAndroidView, TestScoresInteractor> implements AppEventListener {


    private AppEventBus eventBus;

    @Inject
    public TestScoresPresenter(ResultsAnalytics analytics,
                               @IsTablet boolean isTablet,
                               AppEventBus eventBus, ModuleAvailabilityProvider provider) {
        super(analytics, isTablet, provider);
        this.eventBus = eventBus;
    }

    @Override
    public void showed() {
        super.showed();
        eventBus.addListener(this);
    }

    @Override
    public void hided() {
        super.hided();
        eventBus.removeListener(this);
    }

    @Override
    public void updateDetails() {

        int scores = material.getMaxScores();
        int userScores = getInteractor().getUserScores(material.getId());

        // A negative value on either side hides the scores area instead of showing it.
        if (scores < 0 || userScores < 0) {
            getView().hideScoresLayout();
        } else {
            getView().setScores(scores, userScores);
        }

        Test test = getInteractor().getTest(material.getId());

        // When the test is flagged as checked, the flag is cleared, the test saved and a sync
        // started, so a flagged test triggers this only once until the flag is set again.
        if (test.isChecked()) {
            test.setChecked(false);
            getInteractor().syncIsChecked(test);
            getInteractor().sync();
        }

    }

    @Override
    public void onGoToClick() {
        analytics.onNavigateToTest();
        getRouter().startTestScreen(material.getId());
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.SyncDone) {
            updateView();
        }
    }
}
