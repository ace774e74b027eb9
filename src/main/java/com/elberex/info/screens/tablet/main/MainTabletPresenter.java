/*
 * Presenter for the main two-pane tablet screen; it only fixes the generic types.
 */
package com.elberex.info.screens.tablet.main;

import com.elberex.info.InfoRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class MainTabletPresenter extends DualPanePresenter<InfoRouter, MainTabletView, Interactor, ScreenArguments> {
}
