/*
 * Pager view for the results screen. It shows the module title, reports KPI tab openings to the
 * presenter and lets the presenter jump to the KPI page.
 */
package com.elberex.results.screens.main

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.core.screens.PagerAndroidView
import com.elberex.results.ResultsModuleDescription
import com.elberex.results.screens.kpi.category.KpiCategoriesScreen
import com.elberex.results.screens.kpi.category.tablet.KpiTabletScreen
import javax.inject.Inject

class MainResultsView @Inject constructor(private val moduleDescription: ResultsModuleDescription,
                                          @IsTablet private val isTablet: Boolean) : PagerAndroidView<MainResultsPresenter>() {
    override fun getTitle(): String = moduleDescription.title

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val kpiSelected: Boolean
        // The KPI tab has a different class on tablets and phones, matching the classes
        // MainResultScreen chooses for each kind of device.
        if (isTablet) {
            kpiSelected = (screen as PagerAndroidScreen<*, *, *, *, *>).screens[position] is KpiTabletScreen
        } else {
            kpiSelected = (screen as PagerAndroidScreen<*, *, *, *, *>).screens[position] is KpiCategoriesScreen
        }
        if (kpiSelected) {
            presenter.kpiTabSelected()
        }
    }

    fun showKpiTab() {
        // Moves to page index 1 without animation, and does nothing while the pager adapter has no
        // pages.
        if (pagerAdapter.count > 0) {
            pagerView.setCurrentItem(1, false)
        }
    }
}
