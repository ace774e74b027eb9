/*
 * Test list screen built from the attestation main presenter, view and interactor with plain
 * screen arguments. It also accepts an is-new listener from its owner.
 */
package com.elberex.attestation.screens.tests.list;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.core.screens.IsNewListener;
import com.elberex.core.screens.IsNewOwner;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class TestsScreen extends Screen<
        AttestationAndroidRouter,
        AttestationMainPresenter,
        AttestationMainAndroidView,
        AttestationMainInteractor,
        ScreenArguments> implements IsNewOwner {

    @Inject
    public TestsScreen(AttestationMainPresenter presenter, AttestationMainAndroidView view, AttestationMainInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * The screen keeps no listener of its own; the presenter receives it directly.
     */
    @Override
    public void setIsNewListener(IsNewListener listener) {
        presenter.setListener(listener);
    }

}
