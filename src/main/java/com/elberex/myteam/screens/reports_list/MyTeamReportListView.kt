/*
 * Android list screen for team reports. Its adapter uses the presenter as the click listener. The
 * presenter sends rows, selection, scrolling and network errors back through small methods that
 * delegate to the adapter, the RecyclerView or Notifier.
 */
package com.elberex.myteam.screens.reports_list

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.myteam.R
import com.elberex.screens.android.screen.list.AndroidListView

class MyTeamReportListView : AndroidListView<MyTeamReportListPresenter, MyTeamReportListComponentAdapter>() {

    override fun createAdapter(): MyTeamReportListComponentAdapter {
        // The cast holds because MyTeamReportListPresenter implements OnComponentClickListener.
        return MyTeamReportListComponentAdapter(presenter as OnComponentClickListener)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // The predicate is called for each position; its parent argument is not used.
        recyclerView.addItemDecoration(StubLineDecorator(context) { parent, position ->
            adapter.getItemViewType(position) == 1
        })
    }

    fun setItems(items: List<ComponentData>) {
        (adapter as MyTeamReportListComponentAdapter).setItems(items)
    }

    override fun getTitle(): String =
        context.string(R.string.myteam_reports_title_text)

    override fun getLayoutId(): Int =
        R.layout.screen_list_padding

    fun setSelected(item: ComponentData) {
        adapter.setSelected(item)
    }

    fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    fun showNetworkError() {
        // If the layout has a refresh indicator, it is stopped before the long notification is
        // shown on the root view.
        refreshLayout?.isRefreshing = false
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
