/*
 * Presenter for the two-pane details tablet screen; it only fixes the router, view, interactor and
 * argument types.
 */
package com.elberex.info.screens.tablet.details;

import com.elberex.info.InfoRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class DetailsTabletPresenter
        extends DualPanePresenter<InfoRouter, DetailsTabletView, Interactor, ScreenArguments> {


}
