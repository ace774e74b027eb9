/*
 * Supplies the tags inside a chips row and creates a TagHolder from item_tag for every position,
 * ignoring the view type. set copies the new list in and rebinds every item.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.types.base.presenter.Presenter

class TagsAdapter<P>(
        presenter: P
) : ListAdapter<P, ComponentData, TagHolder<P>>(presenter)
        where P : Presenter<*, *, *, *>, P : TagListener {

    private val items = arrayListOf<ComponentData>()

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: P): TagHolder<P> =
            TagHolder(inflateView(parent, R.layout.item_tag), presenter)

    override fun getItem(position: Int): ComponentData = items[position]

    override fun getItemCount(): Int = items.size

    fun set(list: List<ComponentData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
