/*
 * Reacts to the pager's arguments and tab changes. A KPI filter makes the view jump to the KPI
 * tab, and each opening of that tab sends one analytics action through the tracker. Null arguments
 * change nothing.
 */
package com.elberex.results.screens.main

import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class MainResultsPresenter
@Inject constructor(val tracker: AnalyticTracker) : Presenter<ResultsAndroidRouter, MainResultsView, MainResultsInteractor, MainResultsScreenArguments>() {

    override fun setArguments(arguments: MainResultsScreenArguments?) {
        super.setArguments(arguments)
        arguments?.let {
            if (it.isShowKpiTab) {
                view.showKpiTab()
            }
        }
    }

    fun kpiTabSelected() {
        tracker.sendAction("myresults_kpi_tab_open")
    }

}
