/*
 * Test variant of the shared attestation scores view; it forwards the module description and time
 * handler to AttestationScoresAndroidView and adds nothing.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.details_common.AttestationScoresAndroidView;

import javax.inject.Inject;

public class TestScoresAndroidView
        extends AttestationScoresAndroidView<TestScoresPresenter> {

    @Inject
    public TestScoresAndroidView(ResultsModuleDescription description, ElberexTimeHandler timeHandler) {
        super(description, timeHandler);
    }

}
