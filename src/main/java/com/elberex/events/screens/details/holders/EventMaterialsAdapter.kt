/*
 * Shows the event's PDF materials as rows of a single holder type, each inflated from the material
 * layout and given the details presenter.
 */
package com.elberex.events.screens.details.holders

import android.view.ViewGroup
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.MaterialPdfItem
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The event's materials, one PDF per item.
 */
internal class EventMaterialsAdapter(presenter: EventDetailsPresenter) :
        ListAdapter<EventDetailsPresenter, Any, ScreenViewHolder<Any, EventDetailsPresenter>>(presenter) {

    private val items = mutableListOf<MaterialPdfItem>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, presenter: EventDetailsPresenter): ScreenViewHolder<Any, EventDetailsPresenter> =
            EventMaterialPdfViewHoder(inflateView(parent, R.layout.item_event_details_material_pdf), presenter)

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    /**
     * Replaces all rows. The elements are copied into items, so later changes to the passed list
     * stay unseen until the next call, and an empty list clears the rows.
     */
    fun setItems(list: List<MaterialPdfItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
