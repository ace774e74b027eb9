package com.elberex.myteam.screens.tablet.employees

import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.android.screen.list.OnEmptyListener

/**
 * The employees beside an employee's details; an empty team leaves the details empty too.
 */
class EmployeesTabletView : DualPaneView<EmployeesTabletPresenter>(), OnEmptyListener {

    /**
     * These casts throw unless this view's screen is an EmployeesAndroidTabletScreen.
     */
    override fun onEmpty() {
        (screen as EmployeesAndroidTabletScreen).showEmptyView()
    }

    override fun onNotEmpty() {
        (screen as EmployeesAndroidTabletScreen).hideEmptyView()
    }
}
