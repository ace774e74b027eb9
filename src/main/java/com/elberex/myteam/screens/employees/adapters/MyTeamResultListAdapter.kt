/*
 * Shows the team's report tiles, each built by MyTeamResultItemHolder with the click listener
 * given at construction.
 */
package com.elberex.myteam.screens.employees.adapters

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The team's report tiles.
 */
class MyTeamResultListAdapter(private val listener: OnComponentClickListener) : ComponentAdapter() {

    /**
     * Every view type gets the same holder, and tiles report taps to the listener rather than to a
     * presenter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: Presenter<*, *, *, *>) =
        MyTeamResultItemHolder(parent, listener) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
}
