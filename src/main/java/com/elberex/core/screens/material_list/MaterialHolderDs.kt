/*
 * Binds one material row: the click listener set at construction reports the holder's current
 * ComponentData, and refreshState pushes that data into the MaterialComponentView found by id.
 * Both depend on getData, which requires the bound actualData to be a ComponentData.
 */
package com.elberex.core.screens.material_list

import android.view.View
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.view.MaterialComponentView
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class MaterialHolderDs(
    itemView: View,
    clickListener: MaterialClickListener,
    presenter: Presenter<*, *, *, *>
) : ExpandableViewHolder<Presenter<*, *, *, *>>(itemView, presenter) {

    init {
        // The data is read when the click happens, so a rebound holder reports its newest item.
        itemView.setOnClickListener { clickListener.onClick(getData()) }
    }

    fun getData(): ComponentData {
        return actualData as ComponentData
    }

    fun getString(resId: Int): String? {
        return itemView.context.getString(resId)
    }

    override fun refreshState(actualData: Any) {
        itemView.findViewById<MaterialComponentView>(R.id.material_view).setMaterial(getData())
    }

}
