/*
 * Pager view for KPI categories that the presenter drives. The title comes from the module
 * description. The sync menu item reloads through the presenter, and every page selection is
 * reported as a tab switch. showEmptyView and hideEmptyView set the pager, tabs, footer and empty
 * placeholder to opposite visibilities. showUpdateTime and hideUpdateTime touch only the footer.
 */
package com.elberex.results.screens.kpi.details

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.elberex.core.screens.InfinityPagerView
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.KpiModuleDescription
import com.elberex.results.R
import javax.inject.Inject

internal class KpiDetailsPagerView @Inject constructor(
    private val moduleDescription: KpiModuleDescription,
    private val timeHandler: ElberexTimeHandler
): InfinityPagerView<KpiDetailsPagerPresenter>(){

    override fun getLayoutId(): Int = R.layout.screen_kpi_pager

    public override fun getTitle(): String {
        return moduleDescription.title
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Each selected page, however it was reached, sends the tab-switch analytics action.
        presenter.changedKpiTab()
    }

    override fun getMenuResourceId(): Int = R.menu.menu_sync

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            // Sync reruns the whole load, including progress, footer and page rebuilding.
            R.id.sync -> presenter.getKpiList()
        }
        // The base class still gets the item after sync has been handled.
        return super.onMenuItemSelected(menuItem)
    }

    /**
     * Left empty so the base class's toolbar update is skipped for this view.
     */
    override fun updateToolbar() = Unit

    fun showConnectionError(){
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun hideEmptyView(){
        // The pager and tabs are made visible together with the footer, undoing showEmptyView.
        root.findViewById<ViewPager>(R.id.pager).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.VISIBLE
        root.findViewById<View>(R.id.pager_empty_view).visibility = View.GONE
        root.findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
    }

    fun showEmptyView(){
        root.findViewById<ViewPager>(R.id.pager).visibility = View.GONE
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.GONE
        root.findViewById<View>(R.id.pager_empty_view).visibility = View.VISIBLE
        root.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
    }

    fun showUpdateTime(mills: Long){
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.VISIBLE
        // The presenter passes zero after a failed load, so the footer reads "no updates".
        if (mills == 0L) root.findViewById<TextView>(R.id.kpi_kategories_footer).setText(R.string.myresults_kpi_no_updates_text)
        else root.findViewById<TextView>(R.id.kpi_kategories_footer).text =
            context.run {
                String.format(getString(R.string.myresults_kpi_updated_s_at_s_text, timeHandler.getRelativeDateWithoutDay(this, mills).toLowerCase()))
            }
    }

    fun hideUpdateTime(){
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.GONE
    }
}
