/*
 * Shows the reports list on the left and the chosen report on the right in one two-pane screen.
 */
package com.elberex.myteam.screens.tablet.reports_tablet

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reports.ReportsScreen
import com.elberex.myteam.screens.reports_list.MyTeamReportListScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The reports list beside the chosen report.
 */
class MyTeamReportListTabletScreen @Inject constructor(presenter: ReportsTabletPresenter, view: ReportsTabletView, interactor: Interactor) :
    DualPaneScreen<MyTeamAndroidRouter, ReportsTabletPresenter, ReportsTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = MyTeamReportListScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = ReportsScreen::class.java

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        left.setArguments(arguments)
        // Both panes receive the same arguments object this screen got: the base class first, then
        // the list, then the report.
        right.setArguments(arguments)
    }
}
