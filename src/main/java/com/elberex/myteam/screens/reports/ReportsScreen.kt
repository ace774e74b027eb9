/*
 * Puts the reports presenter, view and interactor together as one screen, and lets a caller read
 * the list's current state from the view or clear its selected row.
 */
package com.elberex.myteam.screens.reports

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/** The team's reports. */
class ReportsScreen @Inject constructor(presenter: ReportsPresenter, view: ReportsAndroidView, interactor: ReportsInteractor) :
    Screen<MyTeamAndroidRouter, ReportsPresenter, ReportsAndroidView, ReportsInteractor, ReportsArguments>(presenter, view, interactor) {

    val reportsData: ReportsScreenState
        get() = view.getReportsViewData()

    fun dropselectedItem() = view.dropSelectedItem()
}
