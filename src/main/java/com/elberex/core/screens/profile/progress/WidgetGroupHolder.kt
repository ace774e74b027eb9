/*
 * Base for widget rows that show a clickable title above a horizontal, snapping inner list.
 * Subclasses supply the inner adapter, the title-click action and how their WidgetData fills that
 * adapter. refreshState casts the data to D, hands it to setItems, then sets the title and sizes
 * the view cache from the adapter's item count.
 */
package com.elberex.core.screens.profile.progress

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.StartSnapHelper
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import kotlinx.android.synthetic.main.item_widget_group.view.*

abstract class WidgetGroupHolder<A : ListAdapter<*, *, *>, D : WidgetData>(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>)
        : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    abstract fun createAdapter(): A
    abstract fun onWidgetClick()
    // Called on every bind, before the title and cache size are updated.
    abstract fun setItems(items: D)

    // A new adapter is created only while the list has none
    protected val adapter: A by lazy {
        val adapter = if (itemView.list.adapter == null) createAdapter() else null
        // The lazy block runs on the first read of adapter, so the inner list gets its adapter
        // then rather than in init.
        itemView.list.adapter = adapter
        adapter as A
    }

    init {
        itemView.title.setOnClickListener { onWidgetClick() }

        itemView.list.apply {
            val helper = StartSnapHelper()
            helper.attachToRecyclerView(itemView.list)
            // Disabling nested scrolling keeps this inner list out of the parent's nested scroll
            // handling.
            isNestedScrollingEnabled = false
            // The layout is horizontal and not reversed, so items run from the start edge.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun refreshState(actualData: Widget) {
        (actualData.data as D).apply {
            setItems(this)
            itemView.title.text = actualData.name
            // The cache size equals the item count, so with 6 items all 6 views stay cached and
            // scrolling back does not rebind them.
            itemView.list.setItemViewCacheSize(adapter.itemCount)
        }
    }
}
