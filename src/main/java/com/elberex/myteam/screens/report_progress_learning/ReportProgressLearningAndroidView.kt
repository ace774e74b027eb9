/*
 * Pager screen for the progress-learning reports: it sets the title and sync menu, and asks the
 * presenter to rebuild the report pages when the view is bound and when sync is tapped.
 */
package com.elberex.myteam.screens.report_progress_learning

import android.view.MenuItem
import android.view.View

import com.elberex.core.screens.InfinityPagerView
import com.elberex.myteam.R

class ReportProgressLearningAndroidView: InfinityPagerView<ReportProgressLearningPresenter>() {

    override fun getTitle(): String = context.getString(R.string.myteam_reports_progress_title_text)

    override fun getMenuResourceId(): Int = R.menu.menu_sync

    override fun onMenuItemSelected(item: MenuItem?): Boolean {

        // Only the sync item triggers a rebuild; every item is still passed on to the base
        // handler.
        if(item?.itemId == R.id.sync){
            presenter.getReportList()
        }

        return super.onMenuItemSelected(item)
    }

    override fun updateToolbar() {}

    override fun bindView(view: View) {
        super.bindView(view)
        presenter.getReportList()
    }

    override fun getLayoutId(): Int = R.layout.screen_report_pager

}
