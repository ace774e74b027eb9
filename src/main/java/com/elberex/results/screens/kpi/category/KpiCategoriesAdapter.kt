/*
 * Keeps its own copy of the KPI category items and runs a list adapter over it. The item count,
 * each item and each view type are all read from that copy. An item's type chooses its holder: the
 * title layout for the header type, and the category layout for any other type. setData replaces
 * the whole list and redraws every row, while updateItemById redraws a single row in place.
 */
package com.elberex.results.screens.kpi.category

import android.view.ViewGroup
import com.elberex.results.R
import com.elberex.results.screens.kpi.category.holders.KpiCategoryHolder
import com.elberex.results.screens.kpi.category.holders.KpiCategoryTitleHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The header row (the KPI item's type header) followed by one row per category.
 */
class KpiCategoriesAdapter(presenter: KpiCategoriesPresenter) :
    ListAdapter<KpiCategoriesPresenter, KpiCategoryItem, ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter>>(presenter) {

    /**
     * Because this is a copy, later changes to the caller's list do not reach the adapter until
     * setData is called again.
     */
    private val data = mutableListOf<KpiCategoryItem>()

    fun setData(items: List<KpiCategoryItem>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Redraws the row of the category with the id; null is the header's "all actions" row.
     */
    fun updateItemById(id: Int?) {
        // indexOfFirst returns only the first match, so with duplicate ids only one row is
        // redrawn. For example, id 7 at positions 3 and 5 refreshes position 3 only.
        val position = data.indexOfFirst { if (id == null) it.type == KpiCategoryItem.header else it.id == id }
        // -1 means no row matched, for example because setData has since dropped it, and then
        // nothing is redrawn.
        if (position >= 0) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: KpiCategoriesPresenter): ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter> =
        if (viewType == KpiCategoryItem.header) KpiCategoryTitleHolder(inflateView(parent, R.layout.item_kpi_category_title), presenter)
        else KpiCategoryHolder(inflateView(parent, R.layout.item_kpi_category), presenter)

    override fun getItem(position: Int): KpiCategoryItem = data[position]

    override fun getItemCount(): Int = data.size

    /**
     * Returning the item's own type is what lets onCreateViewHolder pick the header or the
     * category holder.
     */
    override fun getItemViewType(position: Int): Int = data[position].type
}
