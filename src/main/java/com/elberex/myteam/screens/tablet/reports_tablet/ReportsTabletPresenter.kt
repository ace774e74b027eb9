package com.elberex.myteam.screens.tablet.reports_tablet

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor

/** The tablet's two panes of the reports and a report. */
class ReportsTabletPresenter : DualPanePresenter<MyTeamAndroidRouter, ReportsTabletView, Interactor, ScreenArguments>()
