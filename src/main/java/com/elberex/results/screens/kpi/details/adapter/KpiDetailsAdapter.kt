/*
 * Backs the KPI details list: setData replaces the single backing list and addData appends to it,
 * and each row's type field picks its holder. Header and date rows count as sticky headers for
 * StickHeaderItemDecoration, which asks for the nearest header at or above any row. Each bind also
 * reports the bound position and the list size to the presenter.
 */
package com.elberex.results.screens.kpi.details.adapter

import android.view.ViewGroup
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.holders.KpiDetailsActionHolder
import com.elberex.results.screens.kpi.details.adapter.holders.KpiDetailsDateHolder
import com.elberex.results.screens.kpi.details.adapter.holders.KpiDetailsHeader
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import javax.inject.Inject

class KpiDetailsAdapter @Inject constructor(presenter: KpiDetailsPresenter)
    : ListAdapter<KpiDetailsPresenter, KpiDetailsItem, ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>>(presenter),
        StickHeaderItemDecoration.StickyHeaderInterface {

    private var data: MutableList<KpiDetailsItem> = mutableListOf()

    /**
     * Walks upward from itemPosition and returns the first header or date row, or -1 if there is
     * none. For example, rows [header, date, action, action] give 1 for position 3, and a header
     * row returns its own position.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = -1
        for (i in itemPosition downTo 0) {
            if (isHeader(i)) {
                headerPosition = i
                break
            }
        }
        return headerPosition
    }

    override fun onClickHeader(childAdapterPosition: Int) {

    }

    // View types: 0 - header, 1 - date, 2 - action; everything except actions is a sticky header
    override fun isHeader(itemPosition: Int): Boolean {
        return getItemViewType(itemPosition) != 2
    }

    fun setData(list: List<KpiDetailsItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The parameter shadows the field, so the field is reached through this.data; the whole list
     * is redrawn afterwards.
     */
    fun addData(data: List<KpiDetailsItem>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, so the presenter gets the position and current row count for
        // every bound row.
        presenter.onBind(position, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: KpiDetailsPresenter): ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter> {
        return when (type) {
            0 -> KpiDetailsHeader(inflateView(parent, R.layout.item_kpi_details_header_holder), presenter)
            2 -> KpiDetailsActionHolder(inflateView(parent, R.layout.item_kpi_details_action_holder), presenter)
            else -> KpiDetailsDateHolder(inflateView(parent, R.layout.item_kpi_details_date_holder), presenter)
        }
    }

    override fun getItem(position: Int): KpiDetailsItem {
        return if (data.isEmpty()) {
            data[position]
        } else {
            data[position]
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
