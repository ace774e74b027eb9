/*
 * Feeds a list of ComponentData items and picks one of three layouts for each item, based on which
 * components that item carries. getItemViewType inspects the item's component map.
 * onCreateViewHolder turns the resulting type into a holder and hands it the presenter and the
 * shared horizontal scroll listener. setData replaces the backing list wholesale.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TagChipsComponent
import com.elberex.core.data.TagListComponent
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class RowAdapter<P>(
        presenter: P,
        private val isTablet: Boolean,
        private val scrollListener: HorizontalScrollListener.ScrollEventListener
) : ListAdapter<P, ComponentData, ScreenViewHolder<ComponentData, P>>(presenter)
        where P : Presenter<*, *, *, *>, P : TagListener, P : TrainingClickListener {

    companion object {
        const val typeRow = 0
        const val typeTagsList = 1
        const val typeTagsChip = 2
    }

    private val items = arrayListOf<ComponentData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: P): ScreenViewHolder<ComponentData, P> =
            when (viewType) {
                // Tag lists and tag chips inflate the same padded tags layout, and only the holder
                // class differs.
                typeTagsList -> TagsHolder(inflateView(parent, R.layout.item_learn_tags_padding), presenter, scrollListener)
                typeTagsChip -> TagsChipsHolder(inflateView(parent, R.layout.item_learn_tags_padding), presenter, scrollListener)
                else -> RowHolder(inflateView(parent, R.layout.item_learn_row), presenter, scrollListener, isTablet)
            }

    override fun getItem(position: Int): ComponentData = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // Chips are checked before the tag list, so an item holding both TagChipsComponent and
            // TagListComponent renders as chips; an item with neither falls back to a plain row.
            items[position].data.get(TagChipsComponent::class.java) as? TagChipsComponent != null -> typeTagsChip
            items[position].data.get(TagListComponent::class.java) as? TagListComponent != null -> typeTagsList
            else -> typeRow
        }
    }

    /**
     * The elements are copied into items, so later changes to the caller's list are not seen until
     * setData runs again; every row is rebound.
     */
    fun setData(data: List<ComponentData>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

}
