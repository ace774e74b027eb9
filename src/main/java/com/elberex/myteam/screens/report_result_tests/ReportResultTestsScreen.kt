package com.elberex.myteam.screens.report_result_tests

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.screens.Screen
import javax.inject.Inject

/** The test results report: average passing and the team's result. */
class ReportResultTestsScreen @Inject constructor(
    presenter: ReportResultTetsPresenter,
    view: ReportResultTestsAndroidView,
    interactor: ReportResultTestsInteractor
) : Screen<MyTeamAndroidRouter, ReportResultTetsPresenter, ReportResultTestsAndroidView, ReportResultTestsInteractor, ReportsArguments>(presenter, view, interactor)
