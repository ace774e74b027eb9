/*
 * Lists the team's materials, one MaterialsHolder row each, bound to the materials presenter. set
 * replaces the whole list and redraws it. notifyItemChanged(material) redraws only the row equal
 * to the given material.
 */
package com.elberex.myteam.screens.materials.adapters

import android.view.ViewGroup
import com.elberex.myteam.R
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.screens.materials.MaterialsPresenter
import com.elberex.myteam.screens.materials.holders.MaterialsHolder
import com.elberex.screens.android.screen.list.ListAdapter

/**
 * The team's materials, one row each.
 */
class MaterialsAdapter(presenter: MaterialsPresenter) : ListAdapter<MaterialsPresenter, MaterialListBean, MaterialsHolder>(presenter) {

    private val items = mutableListOf<MaterialListBean>()

    fun set(materials: List<MaterialListBean>) {
        items.clear()
        items.addAll(materials)
        notifyDataSetChanged()
    }

    fun notifyItemChanged(material: MaterialListBean) {
        val index = items.indexOf(material)
        // The material is found by equals, so one that is not in the list changes nothing.
        if (index != -1) notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: MaterialsPresenter) =
        MaterialsHolder(inflateView(parent, R.layout.item_team_material), presenter)

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size
}
