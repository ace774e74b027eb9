/*
 * Builds the interrupt-alert screen from an injected presenter, view and plain Interactor, passing
 * them unchanged to the Screen base with TestProcessAlertArguments.
 */
package com.elberex.attestation.screens.tests.process_alert;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class TestProcessAlertAndroidScreen extends Screen<AttestationAndroidRouter, TestProcessAlertPresenter, TestProcessAlertAndroidView, Interactor, TestProcessAlertArguments> {
    @Inject
    public TestProcessAlertAndroidScreen(TestProcessAlertPresenter presenter, TestProcessAlertAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
