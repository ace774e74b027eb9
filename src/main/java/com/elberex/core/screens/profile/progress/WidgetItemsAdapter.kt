/*
 * Generic adapter for the items inside one dashboard widget. The group holders assign items, and
 * each new row is inflated from the single layout and wrapped by the createHolder factory, which
 * also receives the presenter.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.view.ViewGroup
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The items of one dashboard widget, each in the same layout and holder.
 */
class WidgetItemsAdapter<T>(
        presenter: BaseProfileMainPresenter<*, *, *, *, *>,
        private val layout: Int,
        private val createHolder: (View, BaseProfileMainPresenter<*, *, *, *, *>) -> ScreenViewHolder<T, BaseProfileMainPresenter<*, *, *, *, *>>
) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, T, ScreenViewHolder<T, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {

    /**
     * Each assignment redraws every row through notifyDataSetChanged, even when the same list is
     * assigned again.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>) =
            createHolder(inflateView(parent, layout), presenter)

    /**
     * Reads straight from the current list, so a position at or past items.size throws.
     */
    override fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size
}
