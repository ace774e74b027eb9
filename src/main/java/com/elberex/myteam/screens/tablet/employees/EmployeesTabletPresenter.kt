package com.elberex.myteam.screens.tablet.employees

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor

/** The tablet's two panes of the employees and an employee. */
class EmployeesTabletPresenter : DualPanePresenter<MyTeamAndroidRouter, EmployeesTabletView, Interactor, ScreenArguments>()
