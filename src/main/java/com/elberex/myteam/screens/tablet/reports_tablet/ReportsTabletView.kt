package com.elberex.myteam.screens.tablet.reports_tablet

import com.elberex.screens.android.screen.dualpane.DualPaneView

/**
 * The panes of the reports on a tablet.
 */
class ReportsTabletView : DualPaneView<ReportsTabletPresenter>()
