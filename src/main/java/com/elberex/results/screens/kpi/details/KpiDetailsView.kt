/*
 * Renders the KPI transactions screen as a swipe-to-refresh list backed by KpiDetailsAdapter,
 * forwarding user actions to KpiDetailsPresenter and exposing the data, alert and error hooks that
 * the presenter calls after each load. The title comes from the presenter's arguments, and on
 * phones the sync menu item triggers a refresh.
 */
package com.elberex.results.screens.kpi.details

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsAdapter
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import javax.inject.Inject

class KpiDetailsView @Inject constructor(
        @IsTablet private val isTablet: Boolean)
    : ElberexListView<KpiDetailsPresenter,
        KpiDetailsAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_kpi_transactions

    override fun getEmptyViewLayoutId(): Int = R.layout.layout_kpi_transactions_placeholder

    override fun createAdapter(): KpiDetailsAdapter = KpiDetailsAdapter(presenter)

    override fun getMenuResourceId(): Int = R.menu.menu_sync

    /**
     * Reads the title from the presenter's arguments, so they must already be set when this is
     * called.
     */
    override fun getTitle(): String = presenter.getArguments().title

    override fun isSwipeEnabled(): Boolean = true

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Sync refreshes only on phones, and the base handler still runs for every item.
        if (menuItem.itemId == R.id.sync && !isTablet) presenter.onRefresh()
        return super.onMenuItemSelected(menuItem)
    }

    /**
     * Replaces the adapter contents with the presenter's full accumulated list instead of
     * appending to it.
     */
    fun setData(kpiList: MutableList<KpiDetailsItem>) {
        adapter.setData(kpiList)
    }

    fun addData(kpiList: MutableList<KpiDetailsItem>) {
        adapter.addData(kpiList)
    }

    fun showKpiDetailAlert(title: String, message: String) {
        // The close button only dismisses the dialog and triggers no further action.
        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.common_close_button, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
    }

    fun showConnectionError() {
        // Shows a long notice anchored to the root view.
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // Draws the stub line only at header positions, and never while the adapter is empty.
        recyclerView.addItemDecoration(StubLineDecorator(context, { _, position ->
            return@StubLineDecorator adapter.itemCount > 0 && adapter.isHeader(position)
        }))
        // The cast requires the adapter to implement StickyHeaderInterface, or binding the view
        // fails.
        recyclerView.addItemDecoration(StickHeaderItemDecoration(recyclerView, adapter as StickHeaderItemDecoration.StickyHeaderInterface))
    }

    override fun onEmpty() {
        super.onEmpty()
    }

    override fun onNotEmpty() {
        super.onNotEmpty()
    }
}
