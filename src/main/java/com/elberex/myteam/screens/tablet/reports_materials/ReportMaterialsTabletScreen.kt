/*
 * Shows a report on the left and a material's details on the right. When it is built from
 * ReportMaterialsArguments, the left pane gets the report's own arguments and then the open
 * groups, selected row and scroll the user left.
 */
package com.elberex.myteam.screens.tablet.reports_materials

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.material_details.MaterialDetailsAndroidScreen
import com.elberex.myteam.screens.reports.ReportsScreen
import com.elberex.myteam.screens.reports.ReportsScreenState
import com.elberex.myteam.screens.tablet.reports_tablet.ReportsTabletPresenter
import com.elberex.myteam.screens.tablet.reports_tablet.ReportsTabletView
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * A report rebuilt as the user left it, beside the row they opened.
 */
class ReportMaterialsTabletScreen @Inject constructor(presenter: ReportsTabletPresenter, view: ReportsTabletView, interactor: Interactor) :
    DualPaneScreen<MyTeamAndroidRouter, ReportsTabletPresenter, ReportsTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = ReportsScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = MaterialDetailsAndroidScreen::class.java

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        // Any other argument type only reaches the base class, so neither pane gets arguments or
        // state from here.
        if (arguments is ReportMaterialsArguments) {
            // The left pane receives the report's arguments first, and only then is its view given
            // the saved groups, selection and scroll.
            setArgumentsToLeft(arguments.reportArguments)
            (left as ReportsScreen).getView().setState(ReportsScreenState(arguments.expanded, arguments.selected, arguments.state))
        }
    }
}
