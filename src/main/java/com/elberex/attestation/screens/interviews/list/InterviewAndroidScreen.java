/*
 * Builds the interview list screen from its presenter, view and interactor, and lets an owner
 * register an IsNewListener that is passed on to the presenter.
 */
package com.elberex.attestation.screens.interviews.list;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.core.screens.IsNewListener;
import com.elberex.core.screens.IsNewOwner;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class InterviewAndroidScreen extends Screen<AttestationAndroidRouter, InterviewPresenter, InterviewAndroidView, InterviewInteractor, ScreenArguments>
                                    implements IsNewOwner {

    @Inject
    public InterviewAndroidScreen(InterviewPresenter presenter,
                                  InterviewAndroidView view,
                                  InterviewInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Nothing is stored here; each call forwards the listener to the presenter's setListener.
     */
    @Override
    public void setIsNewListener(IsNewListener listener) {
        presenter.setListener(listener);
    }
}
