package com.elberex.myteam.screens.reports_list

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.screens.Screen
import javax.inject.Inject

/** The list of a report's materials or employees. */
class MyTeamReportListScreen @Inject constructor(
    presenter: MyTeamReportListPresenter,
    view: MyTeamReportListView,
    interactor: MyTeamReportListInteractor
) : Screen<MyTeamAndroidRouter, MyTeamReportListPresenter, MyTeamReportListView, MyTeamReportListInteractor, ReportsArguments>(presenter, view, interactor)
