/*
 * Drives the expandable report list: it maps each ComponentData to a view type by the components
 * it carries and creates the matching holder. It also supports sticky group headers that toggle
 * when tapped. setData replaces the grouped content. One selected item is tracked and shown
 * through the view's selected state, and both the old and new selections are rebound on each
 * change.
 */
package com.elberex.myteam.screens.reports

import android.view.ViewGroup

import com.elberex.core.data.ArcSectorComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.EmptyComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.screens.empty.emptyPresenter
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.myteam.R
import com.elberex.screens.types.base.presenter.Presenter

class ReportsAdapter (val listener: OnExpandClick, val componentClickListener: ComponentClickListener)
    : ExpandableListAdapter<Presenter<*, *, *, *>, ComponentData, ComponentData>(emptyPresenter),
        StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder falls back to the material
     * holder for any code it does not match.
     */
    companion object {
        val TYPE_HEADER = 0
        var TYPE_ARC = 1
            private set
        var TYPE_MATERIAL = 2
            private set
        var TYPE_EMPTY = 3
            private set
    }

    /**
     * Keeps the groups in the iteration order of the map passed to setData.
     */
    private val mData = LinkedHashMap<ComponentData, List<ComponentData>>()

    private var parent: ViewGroup? = null

    /**
     * Compared by equality when binding, so at most one item looks selected.
     */
    private var selected: ComponentData? = null

    override fun onCreateViewHolder(parent: ViewGroup?,
                                    viewType: Int, presenter: Presenter<*, *, *, *>?)
            : ExpandableViewHolder<Presenter<*, *, *, *>> {
        this.parent = parent
        return when (viewType) {
            TYPE_HEADER -> ReportsHeaderHolder(inflateView(parent, R.layout.item_header_component_view), listener)
            TYPE_ARC -> ReportsArcSectorHolder(inflateView(parent, R.layout.item_arc_result))
            TYPE_EMPTY -> ReportsEmptyHolder(inflateView(parent, R.layout.item_empty_component))
            else -> ReportsMaterialHolder(inflateView(parent, R.layout.item_material_list_component), componentClickListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data: ComponentData = this.getItem(position) as ComponentData
        // The checks run in order: an arc component wins over an empty one. Only items with
        // neither become a header if they carry IsGroupComponent; otherwise they are a material
        // row.
        return if (data.data[ArcSectorComponent::class.java] is ArcSectorComponent) {
            TYPE_ARC
        } else if (data.data[EmptyComponent::class.java] is EmptyComponent) {
            TYPE_EMPTY
        } else {
            if (data.data[IsGroupComponent::class.java] !is IsGroupComponent) {
                TYPE_MATERIAL
            } else {
                TYPE_HEADER
            }
        }
    }

    /**
     * Walks back from the item to position 0 and returns the first header found, or -1 if there is
     * none; for example, with header, material, material, position 2 returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        if (itemPosition >= 0) {
            for (i in 0..itemPosition) {
                if (this.getItemViewType(itemPosition - i) == 0) {
                    return itemPosition - i
                }
                if (i == itemPosition) {
                    return -1
                }
            }
        }
        return -1
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return getItemViewType(itemPosition) == TYPE_HEADER
    }

    /**
     * Toggles the nearest header at or above the tapped position; nothing happens if there is
     * none.
     */
    override fun onClickHeader(childAdapterPosition: Int) {
        for (i in childAdapterPosition downTo 0) {
            if (isHeader(i)) {
                if (this.isExpanded(i)) {
                    this.collapseGroup(i)
                } else {
                    this.expandGroup(i)
                }
                return
            }
        }
    }

    override fun onBindViewHolder(holder: ExpandableViewHolder<Presenter<*, *, *, *>>, position: Int, payloads: MutableList<Any>) {
        val itemData: Any = this.visibleItems[position]
        if (itemData is ComponentData) {
            // Set on each bind of a ComponentData item, so a recycled view does not keep a stale
            // selected state.
            holder.itemView.isSelected = itemData == this.selected
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    fun setData(data: Map<ComponentData, List<ComponentData>>) {
        mData.clear()
        mData.putAll(data)
        set(mData)
        notifyDataSetChanged()
    }

    fun getSelectedItem(): ComponentData? {
        return this.selected
    }

    fun setSelected(item: ComponentData?) {
        // Both the old and the new item are refreshed so the highlight moves; passing null just
        // clears it.
        val previousSelected: ComponentData? = this.selected
        this.selected = item
        if (previousSelected != null) {
            this.refreshItem(previousSelected)
        }
        item?.let {
            this.refreshItem(it)
        }
    }

    private fun refreshItem(item: ComponentData) {
        // Items not found in the list are skipped.
        val index: Int = this.items.indexOf(item)
        if (index != -1) {
            this.notifyItemChanged(index)
        }
    }
}
