package com.elberex.attestation.screens.interviews.result;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Thanks the user for a finished interview; the end button returns to the attestation home.
 */
public class InterviewResultPresenter extends Presenter<AttestationAndroidRouter, InterviewResultAndroidView, Interactor, InterviewResultArguments> {

    @Override
    public void viewCreated() {
        super.viewCreated();
        // Called after super.viewCreated, so the base setup is done before the name is set.
        getView().setName(getArguments().getName());
    }

    public void onEndClick() {
        getRouter().goBackToHome();
    }
}
