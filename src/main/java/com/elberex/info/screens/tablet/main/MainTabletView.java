package com.elberex.info.screens.tablet.main;

import com.elberex.screens.android.screen.dualpane.DualPaneView;

/**
 * Main tablet layout's view; menu and title come from the right pane, as in DualPaneView.
 */
public class MainTabletView extends DualPaneView<MainTabletPresenter> {
}
