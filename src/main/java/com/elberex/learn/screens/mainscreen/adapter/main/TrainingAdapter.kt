/*
 * Adapter that shows a list of ComponentData as training cards, and every row uses the same card
 * layout whatever the view type. The presenter and tablet flag are passed on to each holder it
 * creates.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.types.base.presenter.Presenter

class TrainingAdapter<P>(presenter: P, private val isTablet: Boolean) :
        ListAdapter<P, ComponentData, TrainingCardHolder<P>>(presenter)
        where P : Presenter<*, *, *, *>,
              P : TagListener,
              P : TrainingClickListener {
    /**
     * Owned by the adapter, and set copies the caller's items into it, so later changes to that
     * list are not seen.
     */
    private val data = mutableListOf<ComponentData>()

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int, presenter: P): TrainingCardHolder<P> {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.material_holder_ds, parent, false)
        return TrainingCardHolder(itemView, presenter, isTablet)
    }

    override fun getItem(i: Int) = data[i]
    override fun getItemCount() = data.size

    fun set(items: List<ComponentData>){
        data.clear()
        data.addAll(items)
        // Items are replaced all at once with no diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

}
