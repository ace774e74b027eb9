/*
 * Generic base for dual-pane search screens. Its view type is bound to SearchTabletView, so the
 * screen can forward the right pane's show and hide calls to its view. Subclasses fix the router,
 * presenter, interactor and arguments types.
 */
package com.elberex.info.screens.tablet.search;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Dual-pane search screen whose right pane (details) can be hidden and shown again.
 */
public abstract class SearchTabletScreen<ROUTER extends RouterWrapper,
        PRESENTER extends DualPanePresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW extends SearchTabletView<PRESENTER>,
        INTERACTOR extends Interactor,
        ARGUMENTS extends ScreenArguments>
        extends DualPaneScreen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS> {

    public SearchTabletScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Delegates to the view and keeps no visibility state itself, so repeated calls depend only on
     * the view.
     */
    public void showRightScreen() {
        getView().showRightView();
    }

    /**
     * This is the counterpart of showRightScreen and also goes straight to the view.
     */
    public void hideRightScreen() {
        getView().hideRightView();
    }
}
