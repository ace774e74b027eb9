/*
 * Screen for taking a test: joins the attestation presenter, view and interactor with test
 * arguments. It hides the action bar, keeps the display on and locks the navigation drawer while a
 * test runs.
 */
package com.elberex.attestation.screens.tests.process;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        hasActionBar = OptionValue.DISABLED,
        keepScreenOn = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class AttestationAndroidScreen extends Screen<AttestationAndroidRouter,
        AttestationPresenter,
        AttestationAndroidView,
        AttestationInteractor,
        TestArguments> {

    @Inject
    public AttestationAndroidScreen(AttestationPresenter presenter, AttestationAndroidView view, AttestationInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Back is passed to the presenter's back handler and false is returned, so leaving in the
     * middle of a test is up to the presenter.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackClick();
        return false;
    }
}
