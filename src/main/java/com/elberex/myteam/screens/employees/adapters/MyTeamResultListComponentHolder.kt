/*
 * Shows a horizontally scrolling card group inflated from item_card_group and drawn by
 * MyTeamResultListAdapter. Item lists go straight to the adapter, and clicks from the adapter and
 * from the holder reach the same listener.
 */
package com.elberex.myteam.screens.employees.adapters

import android.view.ViewGroup

import com.elberex.core.inflate
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.GroupComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.myteam.R

class MyTeamResultListComponentHolder(
    view: ViewGroup,
    private val listener: OnComponentClickListener,
    scrollListener: HorizontalScrollListener.ScrollEventListener
) : GroupComponentHolder<MyTeamResultListAdapter>(view.inflate(R.layout.item_card_group)) {

    init {
        // Scroll events of the group list reach the supplied listener through a
        // HorizontalScrollListener wrapper.
        list.addOnScrollListener(HorizontalScrollListener(scrollListener))
    }

    override fun onComponentClick(item: ComponentData) = listener.onComponentClick(item)

    override fun setItems(items: List<ComponentData>) = adapter.setItems(items)

    override fun createAdapter() = MyTeamResultListAdapter(listener)
}
