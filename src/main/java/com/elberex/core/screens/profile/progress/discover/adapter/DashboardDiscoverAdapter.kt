/*
 * Keeps its own copy of the discover cards. setItems replaces the private list's contents and
 * redraws, and each row is a DashboardDiscoverHolder on the item_dashboard_discover layout.
 */
package com.elberex.core.screens.profile.progress.discover.adapter

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Discover
import com.elberex.screens.android.screen.list.ListAdapter

/**
 * The discover cards of the dashboard widget.
 */
class DashboardDiscoverAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Discover, DashboardDiscoverHolder>(presenter) {

    private val discovers = mutableListOf<Discover>()

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list do
     * not show until setItems is called again; an empty list empties the widget.
     */
    fun setItems(items: List<Discover>) {
        discovers.clear()
        discovers.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>) =
            DashboardDiscoverHolder(inflateView(parent, R.layout.item_dashboard_discover), presenter)

    override fun getItem(position: Int): Discover = discovers[position]

    override fun getItemCount(): Int = discovers.size
}
