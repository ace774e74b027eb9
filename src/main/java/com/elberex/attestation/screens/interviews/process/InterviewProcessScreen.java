/*
 * Builds the interview-run screen from its presenter, view and interactor, with no action bar, the
 * display kept on and the navigation drawer locked.
 */
package com.elberex.attestation.screens.interviews.process;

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
public class InterviewProcessScreen extends Screen
                                            <AttestationAndroidRouter,
                                                    InterviewProcessPresenter,
                                                        InterviewProcessView,
                                                            InterviewProcessInteractor,
                                                                TestArguments> {

    @Inject
    public InterviewProcessScreen(InterviewProcessPresenter presenter, InterviewProcessView view, InterviewProcessInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Back handling is handed to the presenter, which routes home only when its own canGoBack
     * check passes; this method always returns false.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return false;
    }
}
