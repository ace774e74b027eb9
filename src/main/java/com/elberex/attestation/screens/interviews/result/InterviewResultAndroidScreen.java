/*
 * Binds the interview result presenter, view and a plain Interactor into one screen for the
 * attestation router, shown without an action bar.
 */
package com.elberex.attestation.screens.interviews.result;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

@ScreenOptions(
        hasActionBar = OptionValue.DISABLED
)
public class InterviewResultAndroidScreen extends
        Screen<AttestationAndroidRouter, InterviewResultPresenter, InterviewResultAndroidView, Interactor, InterviewResultArguments> {

    @Inject
    public InterviewResultAndroidScreen(InterviewResultPresenter presenter, InterviewResultAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Back navigation is refused in every case for this screen.
        return false;
    }
}
