/*
 * Combines the test details presenter, Android view and interactor into one screen that the
 * attestation router drives. TestDetailsArguments is its argument type, and all three parts are
 * supplied by injection.
 */
package com.elberex.attestation.screens.tests.details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class TestDetailsAndroidScreen extends Screen<AttestationAndroidRouter,
        TestDetailsPresenter, TestDetailsAndroidView, TestDetailsInteractor, TestDetailsArguments> {

    @Inject
    public TestDetailsAndroidScreen(TestDetailsPresenter presenter, TestDetailsAndroidView view, TestDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
