/*
 * Shows an event's materials as a nested horizontal list. One EventMaterialsAdapter, built with
 * the presenter, is attached to the inner RecyclerView in init, and each bind only swaps its
 * items.
 */
package com.elberex.events.screens.details.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.MaterialsItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class EventMaterialsViewHolder(
    view: View,
    presenter: EventDetailsPresenter
) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    /**
     * Created once per holder and reused across binds, so the inner list keeps its adapter and
     * layout manager.
     */
    private val adapter = EventMaterialsAdapter(presenter)

    init {
        with(itemView.findViewById<RecyclerView>(R.id.list)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified this is needed because, inside with, a bare adapter means the
            // RecyclerView's own property.
            adapter = this@EventMaterialsViewHolder.adapter
        }
    }

    override fun refreshState(actualData: Any?) {
        // Replaces the inner list's items on every bind, and other data is ignored.
        when (actualData) {
            is MaterialsItem -> adapter.setItems(actualData.items)
        }
    }
}
