/*
 * Displays a flat list that mixes Separator entries, shown with the date layout, with event items,
 * shown with the event layout, and reports each Separator as a sticky header. Id lookups match
 * only EventDto entries and then redraw or replace the first match.
 */
package com.elberex.events.screens.events

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.elberex.core.services.events.EventDto
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.events.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventsAdapter<P>(presenter: P) : ListAdapter<P, Any, ScreenViewHolder<Any, P>>(presenter), StickHeaderItemDecoration.StickyHeaderInterface
        where P : ListPresenter<*, *, *, *>, P : EventsClickListener {
    // Assigning a new list redraws everything, while setItems refills this same list in place.
    var events: MutableList<Any> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    companion object {
        const val TYPE_DATE = 1
        const val TYPE_EVENT = 2
    }

    // Walks back to the nearest Separator at or before the item. In [Separator, event, event,
    // Separator, event], item 2 gives 0 and item 4 gives 3. If there is no Separator at or before
    // the item, it returns NO_POSITION.
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var itemPosition = itemPosition
        var headerPosition = RecyclerView.NO_POSITION
        while (itemPosition >= 0) {
            if (isHeader(itemPosition)) {
                headerPosition = itemPosition
                break
            }
            itemPosition -= 1
        }
        return headerPosition
    }

    override fun isHeader(itemPosition: Int) = events[itemPosition] is Separator

    override fun onClickHeader(childAdapterPosition: Int) {}

    fun setItems(list: List<Any>) {
        events.clear()
        events.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = events[position]

    override fun getItemCount() = events.size

    // The literal 1 must stay equal to TYPE_DATE from getItemViewType, and every other type gets
    // an event holder.
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, presenter: P): ScreenViewHolder<Any, P> = when (viewType) {
        1 -> SeparatorHolder(inflateView(parent, R.layout.item_date), presenter)
        else -> EventHolder(inflateView(parent, R.layout.item_event), presenter)
    }

    override fun getItemViewType(position: Int) = when (events[position]) {
        is Separator -> TYPE_DATE
        else -> TYPE_EVENT
    }

    // The position must already be a valid index in events, and only that row is redrawn.
    fun replace(position: Int, event: EventDto) {
        events[position] = event
        notifyItemChanged(position)
    }

    fun notifyItemChangedById(id: Int) {
        // Finds the first EventDto with this id and skips Separators; -1 leaves everything
        // untouched.
        val position = events.indexOfFirst { it is EventDto && it.id == id }
        if (position >= 0)
            notifyItemChanged(position)
    }

    fun update(event: EventDto) {
        val position = events.indexOfFirst { it is EventDto && it.id == event.id }
        if (position >= 0)
            replace(position, event)
    }

    fun positionOf(id: Int) = events.indexOfFirst { it is EventDto && it.id == id }
}
