/*
 * Android screen that joins the final-details presenter, view and interactor, hides the action bar
 * and locks the navigation drawer. A back press is handled the same way as the end button.
 */
package com.elberex.attestation.screens.tests.final_details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        hasActionBar = OptionValue.DISABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class TestFinalDetailsAndroidScreen extends Screen<
        AttestationAndroidRouter,
        TestFinalDetailsPresenter,
        TestFinalDetailsAndroidView,
        TestFinalDetailsInteractor,
        TestFinalDetailsArguments> {

    @Inject
    public TestFinalDetailsAndroidScreen(TestFinalDetailsPresenter presenter, TestFinalDetailsAndroidView view, TestFinalDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Returns false, so the screen never reports that it can go back by itself. The presenter's
     * end handler routes home instead.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onEndButtonClick();
        return false;
    }
}
