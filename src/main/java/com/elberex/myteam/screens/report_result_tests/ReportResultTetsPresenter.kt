/*
 * Builds the two test-result report pages, types 6 and 7, each for the manager from the arguments,
 * then scrolls to the page that matches the argument id. It runs on viewCreated and again on each
 * sync, so every call replaces the pager's screens.
 */
package com.elberex.myteam.screens.report_result_tests

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.myteam.screens.reports.ReportsScreen
import com.elberex.screens.Screen
import com.elberex.screens.types.base.presenter.Presenter

class ReportResultTetsPresenter: Presenter<MyTeamAndroidRouter, ReportResultTestsAndroidView, ReportResultTestsInteractor, ReportsArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        getResultTests()
    }

    fun getResultTests(){

        val module = (screen as ReportResultTestsScreen).module

        val screensList = ArrayList<Screen<*, *, *, *, *>>()

        val resultTests = module.assembleScreenUnsafe(ReportsScreen::class.java)
        resultTests.setArguments(ReportsArguments(6, arguments.managerId))
        screensList.add(resultTests)

        val resultTest = module.assembleScreenUnsafe(ReportsScreen::class.java)
        resultTest.setArguments(ReportsArguments(7, arguments.managerId))
        screensList.add(resultTest)

        view.setScreens(screensList)

        arguments?.let {
            // Id 7 opens the second page; 6 and any other id open the first.
            val scrollIndex = when(it.id){
                6 -> 0
                7 -> 1
                else -> 0
            }
            view.scrollTo(scrollIndex)
        }
    }

}
