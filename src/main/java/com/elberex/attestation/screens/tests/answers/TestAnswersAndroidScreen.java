/*
 * Assembles the screen for reviewing test answers from its presenter, view and interactor, with no
 * action bar and a locked navigation drawer.
 */
package com.elberex.attestation.screens.tests.answers;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        hasActionBar = OptionValue.DISABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class TestAnswersAndroidScreen extends
        Screen<AttestationAndroidRouter, TestAnswersPresenter, TestAnswersAndroidView, TestAnswersInteractor, TestAnswersArguments> {

    @Inject
    public TestAnswersAndroidScreen(TestAnswersPresenter presenter, TestAnswersAndroidView view, TestAnswersInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // The back decision is left to the presenter; TestAnswersPresenter does not define
        // canGoBack, so its base class decides.
        return getPresenter().canGoBack();
    }
}
