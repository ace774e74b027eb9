/*
 * Base list adapter that keeps its own copy of component items and tracks one selected item.
 * setItems replaces the whole list and redraws every row. setSelected moves an IsSelectedComponent
 * marker from the previously selected item to the new one, and onBindViewHolder turns that marker
 * into the row view's selected state before the normal binding runs.
 */
package com.elberex.core.data.components

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.screens.empty.emptyPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

abstract class ComponentAdapter : ListAdapter<Presenter<*, *, *, *>, ComponentData, ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>>(emptyPresenter) {

    private var lastSelectedComponent: ComponentData? = null

    protected val items = mutableListOf<ComponentData>()

    override fun getItem(position: Int): ComponentData {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open fun setItems(items: List<ComponentData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>, position: Int) {
        holder.itemView.isSelected = items[position].data[IsSelectedComponent::class.java] is IsSelectedComponent
        super.onBindViewHolder(holder, position)
    }

    /**
     * Passing null only clears the previous selection. An item no longer in the list still has its
     * marker changed, but refreshItem then finds no row to redraw.
     */
    open fun setSelected(item: ComponentData?) {
        lastSelectedComponent?.let {
            it -= IsSelectedComponent::class.java
            refreshItem(it)
        }
        item?.let {
            it += IsSelectedComponent
            refreshItem(it)
        }
        lastSelectedComponent = item
    }

    private fun refreshItem(item: ComponentData) {
        val index = items.indexOf(item)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }
}
