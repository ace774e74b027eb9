/*
 * Renders the KPI categories list: the presenter pushes rows through setData, and the adapter
 * draws them. The view also shows or hides a footer with the last update time, and shows
 * connection errors as a notice. Swipe is enabled, and the sync menu item calls the presenter's
 * refresh. Selection changes reach the adapter one id at a time through updateSelected.
 */
package com.elberex.results.screens.kpi.category

import android.view.MenuItem
import android.view.View

import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.results.KpiModuleDescription
import com.elberex.results.R

import kotlinx.android.synthetic.main.screen_kpi_categories.view.*

import javax.inject.Inject

class KpiCategoriesView @Inject constructor(
        private val timeHandler: ElberexTimeHandler,
        private val moduleDescription: KpiModuleDescription) : ElberexListView<KpiCategoriesPresenter, KpiCategoriesAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_kpi_categories

    override fun getTitle(): String = moduleDescription.title

    override fun createAdapter() = KpiCategoriesAdapter(presenter)

    override fun getMenuResourceId(): Int = R.menu.menu_sync

    override fun bindView(view: View) {
        super.bindView(view)
        // Divider under every view type 0 row except the last row of the list
        root.list.addItemDecoration(StubLineDecorator(context) { _, position ->
            adapter.getItemViewType(position) == 0 && position != adapter.itemCount - 1
        })
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // The base class still handles the item, and its result is returned.
        if (menuItem.itemId == R.id.sync) presenter.onRefresh()
        return super.onMenuItemSelected(menuItem)
    }

    override fun isSwipeEnabled() = true

    fun setData(kpiCategories: MutableList<KpiCategoryItem>) = adapter.setData(kpiCategories)

    /**
     * Zero millis shows the "no updates" text. Any other value shows the relative date without the
     * day, lowercased, inside the "updated at" string.
     */
    fun showUpdateTime(mills: Long) {
        root.kpi_kategories_footer.visibility = View.VISIBLE

        if (mills == 0L) root.kpi_kategories_footer.setText(R.string.myresults_kpi_no_updates_text)
        else root.kpi_kategories_footer.text = String.format(
                context.getString(R.string.myresults_kpi_updated_s_at_s_text,
                        timeHandler.getRelativeDateWithoutDay(context, mills).toLowerCase()))
    }

    fun hideUpdateTime() {
        root.kpi_kategories_footer.visibility = View.GONE
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * The presenter calls this once for each affected id, so the adapter redraws only those rows.
     */
    fun updateSelected(selectedId: Int?) = adapter.updateItemById(selectedId)
}
