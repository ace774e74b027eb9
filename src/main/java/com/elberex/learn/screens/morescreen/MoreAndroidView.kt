/*
 * Shows one category's trainings and tag rows in a grid that has three columns on a tablet and one
 * on a phone. The presenter pushes each loaded list through setUpListData, and the base list view
 * then switches between the list and a placeholder through onEmpty and onNotEmpty. The adapter
 * receives this view as its scroll listener, so a horizontal drag in a tag row switches
 * pull-to-refresh off until the drag ends.
 */
package com.elberex.learn.screens.morescreen

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

class MoreAndroidView @Inject private constructor(@IsTablet private val isTablet: Boolean) : AndroidListView<MorePresenter, MoreGridAdapter>(), HorizontalScrollListener.ScrollEventListener {

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.learn_placeholder
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_card_ds_list
    }

    override fun createAdapter(): MoreGridAdapter {
        return MoreGridAdapter(presenter, this, isTablet)
    }

    /**
     * Refresh stays off from the start of a horizontal scroll in a tag row until onFinishScroll
     * turns it back on.
     */
    override fun onStartScrolling() {
        disableRefresh()
    }

    override fun onFinishScroll() {
        enableRefresh()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // On a tablet, gridCount is 3: a tag row spans all 3 columns and takes a full line, while
        // training cards span 1 each, so three fit per line. On a phone, every item spans the
        // single column.
        val gridCount = if (isTablet) 3 else 1
        val manager = GridLayoutManager(context, gridCount, GridLayoutManager.VERTICAL, false)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                return if (adapter.getItemViewType(pos) != MoreGridAdapter.typeTraining) gridCount else 1
            }
        }
        return manager
    }

    /**
     * Replaces the whole list; the adapter copies the items and redraws every row.
     */
    fun setUpListData(trainings: List<ComponentData>) {
        (adapter as MoreGridAdapter).set(trainings)
    }

    override fun onEmpty() {
        list.visibility = View.GONE
        // The placeholder may be absent, so only the list's visibility is sure to change.
        emptyView?.let { it.visibility = View.VISIBLE }
    }

    override fun onNotEmpty() {
        list.visibility = View.VISIBLE
        emptyView?.let { it.visibility = View.GONE }
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }
}
