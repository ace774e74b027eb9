/*
 * Shows the rows of the reports list, all built by MyTeamReportItemViewHolder with the given click
 * listener.
 */
package com.elberex.myteam.screens.reports_list

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The reports' rows; a group's title row has view type 1, a report's row 0.
 */
class MyTeamReportListComponentAdapter(private val listener: OnComponentClickListener) : ComponentAdapter() {

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: Presenter<*, *, *, *>) =
        MyTeamReportItemViewHolder(parent, listener) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>

    /**
     * A row whose data holds an IsGroupComponent entry is a group title (type 1); any other row is
     * a report (type 0).
     */
    override fun getItemViewType(position: Int) = if (getItem(position).data[IsGroupComponent::class.java] != null) 1 else 0
}
