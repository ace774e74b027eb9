/*
 * Adapter behind a training's contents list. It keeps the presenter's mixed item list as given,
 * maps each item to a view type by its class, and the type picks the holder that binds it. Headers
 * and the certificate have their own layouts; every other row shares the material layout and
 * differs only in its holder.
 */
package com.elberex.learn.screens.sections

import android.view.ViewGroup
import com.elberex.core.data.Certificate
import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.FintestItem
import com.elberex.learn.data.beans.MaterialItem
import com.elberex.learn.data.beans.PresentationItem
import com.elberex.learn.screens.sections.holders.CategoryHolder
import com.elberex.learn.screens.sections.holders.CertificateHolder
import com.elberex.learn.screens.sections.holders.DocsHolder
import com.elberex.learn.screens.sections.holders.FintestHolder
import com.elberex.learn.screens.sections.holders.PresentationHolder
import com.elberex.learn.screens.sections.holders.VideoHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * A training's contents: group headers, the certificate, documents and links, video materials,
 * presentations and the final test, each row by its item's type.
 */
@Suppress("UNCHECKED_CAST")
class SectionAdapter(presenter: SectionPresenter) : ListAdapter<SectionPresenter, Any?, ScreenViewHolder<Any?, SectionPresenter>>(presenter) {
    /**
     * Items are non-null Any, although the base adapter is typed Any?.
     */
    private val items = mutableListOf<Any>()

    /**
     * Replaces everything and notifies a full change, with no diffing, so the whole list redraws.
     */
    fun setItems(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemCount() = items.size

    /**
     * Checked in order, and the first match wins. For example, [CategoryItem, MaterialItem,
     * FintestItem] gives 0, 2, 4; an item of any other class gives 5.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is CategoryItem -> 0
        is Certificate -> 1
        is MaterialItem -> 2
        is PresentationItem -> 3
        is FintestItem -> 4
        else -> 5
    }

    /**
     * The casts to ScreenViewHolder<Any?, SectionPresenter> are unchecked at runtime, which is why
     * the class suppresses the warning; each holder casts the item itself when it binds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: SectionPresenter): ScreenViewHolder<Any?, SectionPresenter> {
        if (viewType == 0) return CategoryHolder(inflateView(parent, R.layout.item_learn_category), presenter) as ScreenViewHolder<Any?, SectionPresenter>
        if (viewType == 1) return CertificateHolder(inflateView(parent, R.layout.item_learn_certificate), presenter) as ScreenViewHolder<Any?, SectionPresenter>
        // Types 2 to 5 inflate the same material layout; only the holder differs.
        val view = inflateView(parent, R.layout.item_learn_material)
        return when (viewType) {
            // MaterialItem rows are bound by DocsHolder; type 5, every unmatched class, falls to
            // VideoHolder.
            2 -> DocsHolder(view, presenter)
            3 -> PresentationHolder(view, presenter)
            4 -> FintestHolder(view, presenter)
            else -> VideoHolder(view, presenter)
        } as ScreenViewHolder<Any?, SectionPresenter>
    }
}
