/*
 * Pager view for the test-result reports: the sync menu item asks the presenter to rebuild its
 * pages, and showConnectionError posts a long notification on the root view.
 */
package com.elberex.myteam.screens.report_result_tests

import android.view.MenuItem

import com.elberex.core.screens.InfinityPagerView
import com.elberex.core.services.Notifier
import com.elberex.myteam.R

class ReportResultTestsAndroidView: InfinityPagerView<ReportResultTetsPresenter>() {

    override fun getTitle(): String
        = context.getString(R.string.myteam_reports_test_results_title_text)

    override fun getMenuResourceId() = R.menu.menu_sync

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        // Items other than sync only reach the base handler.
        if(item?.itemId == R.id.sync){
            presenter.getResultTests()
        }

        return super.onMenuItemSelected(item)
    }

    fun showConnectionError(){
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

}
