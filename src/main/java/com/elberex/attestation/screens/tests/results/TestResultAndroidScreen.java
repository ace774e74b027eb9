/*
 * Declares the test result screen. It wires an injected presenter, view and TestResultInteractor
 * into the Screen base with TestResultArguments, and ScreenOptions turns the action bar off.
 */
package com.elberex.attestation.screens.tests.results;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        hasActionBar = OptionValue.DISABLED
)
public class TestResultAndroidScreen extends Screen<AttestationAndroidRouter, TestResultPresenter, TestResultAndroidView, TestResultInteractor, TestResultArguments> {

    @Inject
    public TestResultAndroidScreen(TestResultPresenter presenter, TestResultAndroidView view, TestResultInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Returning false refuses back navigation from this screen, so leaving it goes through the
     * presenter's click handlers.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }
}
