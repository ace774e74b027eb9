/*
 * Shows materials grouped under headers in an expandable list. setData copies the map into mData,
 * hands it to the base adapter through set and forces a full redraw. Each position gets a material
 * or header holder chosen by the item's type, and headers are told that every group can expand.
 */
package com.elberex.core.screens.material_list

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HeaderComponent
import com.elberex.core.screens.empty.getEmptyPresenter
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class MaterialsAdapter(private val clickListener: MaterialClickListener) : ExpandableListAdapter<Presenter<*, *, *, *>, HeaderComponent, ComponentData>(getEmptyPresenter()) {

    private val mData: MutableMap<HeaderComponent, List<ComponentData>> = mutableMapOf()

    companion object {
        val TYPE_HEADER = 2
        private val TYPE_MATERIAL = 3
    }

    init {
        setMinimalVisibleItems(Int.MAX_VALUE)
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a ComponentData, including the HeaderComponent keys, is treated as
        // a header.
        return if (getItem(position) is ComponentData) TYPE_MATERIAL else TYPE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: Presenter<*, *, *, *>): ExpandableViewHolder<Presenter<*, *, *, *>> {
        return if (type == TYPE_MATERIAL) {
            MaterialHolderDs(inflateView(parent, R.layout.material_holder_grid_ds), clickListener, presenter)
        } else {
            LevelHolder(inflateView(parent, R.layout.item_header_training), presenter)
        }
    }

    override fun onBindViewHolder(holder: ExpandableViewHolder<Presenter<*, *, *, *>>, position: Int, payloads: MutableList<Any>) {
        // The expand flag is pushed into header holders before the base binding runs; canExpand
        // returns true for every position.
        if (holder is LevelHolder) holder.canExpand(canExpand(position))
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun canExpand(position: Int): Boolean {
        return true
    }

    fun setData(data: Map<HeaderComponent, List<ComponentData>>) {
        // Clearing first makes the new map replace the old contents instead of merging, so headers
        // missing from it disappear.
        mData.clear()
        mData.putAll(data)
        set(mData)
        notifyDataSetChanged()
    }
}
