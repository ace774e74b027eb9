/*
 * Handles the alert's taps. Start routes to the test process screen for the id in this screen's
 * arguments, and a root tap returns through the router's back.
 */
package com.elberex.attestation.screens.tests.process_alert;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

public class TestProcessAlertPresenter extends Presenter<AttestationAndroidRouter, TestProcessAlertAndroidView, Interactor, TestProcessAlertArguments> {

    public void onStartClick() {
        getRouter().startTestProcessScreen(getArguments().getId());
    }

    public void onRootClick() {
        getRouter().back();
    }
}
