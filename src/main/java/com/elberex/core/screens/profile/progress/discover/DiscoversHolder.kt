/*
 * Shows the discover widget group on the profile progress screen. It builds a
 * DashboardDiscoverAdapter around the presenter, passes it the discovers list from each
 * DiscoverData, and reports taps on the whole widget to the presenter under "discover". The
 * spacing decoration is added once at construction. On older Android versions each refresh also
 * schedules an extra redraw.
 */
package com.elberex.core.screens.profile.progress.discover

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.core.R
import com.elberex.core.dimen
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.discover.adapter.DashboardDiscoverAdapter
import com.elberex.core.view.decorators.SpaceItemDecoration
import com.elberex.core.view.results_widget.DiscoverData
import com.elberex.core.view.results_widget.Widget

class DiscoversHolder (
        view: View,
        presenter: BaseProfileMainPresenter<*,*,*,*,*>
) : WidgetGroupHolder<DashboardDiscoverAdapter, DiscoverData>(view, presenter) {

    init {
        // Done in init so the decoration is attached only once per holder; RecyclerView stacks the
        // offsets of every decoration added.
        itemView.findViewById<RecyclerView>(R.id.list).addItemDecoration(SpaceItemDecoration(dimen(R.dimen.discover_card_space)))
    }

    override fun onWidgetClick(){
        // A click on the whole widget refers to no single item, so both extra arguments are null.
        presenter.onWidgetClick("discover", null, null)
    }

    override fun setItems(items: DiscoverData) {
        adapter.setItems(items.discovers)
    }

    override fun createAdapter(): DashboardDiscoverAdapter {
        return DashboardDiscoverAdapter(presenter)
    }

    override fun refreshState(actualData: Widget) {
        super.refreshState(actualData)
        // Below API 17 the list is refreshed again after a short delay
        if (Build.VERSION.SDK_INT < 17)
            // The runnable goes to the view's message queue and runs on the main thread about 100
            // ms after the base refresh.
            itemView.postDelayed({adapter.notifyDataSetChanged()}, 100)
    }
}
