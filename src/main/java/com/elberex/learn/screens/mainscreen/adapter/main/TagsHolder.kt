/*
 * Shows a horizontal tag strip or, once a tag is chosen, a card with the selected-tag caption, and
 * lets the presenter clear the filter. The constructor wires the clear button, the tag
 * RecyclerView, its TagsAdapter and a horizontal scroll listener once. Each refreshState call then
 * reads the TagListComponent and SelectedTagComponent entries from the data map by class key and
 * switches between the two views.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.string
import com.elberex.core.data.ComponentData
import com.elberex.core.data.SelectedTagComponent
import com.elberex.core.data.TagListComponent
import com.elberex.core.utils.ViewUtils
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TagsHolder<P>(view: View, presenter: P,
                                         scrollListener: HorizontalScrollListener.ScrollEventListener) :
        ScreenViewHolder<ComponentData, P>(view, presenter) where P : Presenter<*, *, *, *>, P : TagListener {

    /**
     * Built once per holder, so every refresh feeds new tags into the same adapter instead of
     * replacing it.
     */
    private val tagAdapter: TagsAdapter<P> = TagsAdapter(presenter)

    init {
        itemView.findViewById<ImageView>(R.id.clear_filter_tag).setOnClickListener {
            presenter.onClearFilterClick()
        }
        // With a cache size of zero, tag views that scroll off go straight to the recycled pool
        // and are rebound when they come back.
        itemView.findViewById<RecyclerView>(R.id.tags_list)
                .setItemViewCacheSize(0)
           itemView.findViewById<RecyclerView>(R.id.tags_list).adapter = tagAdapter
           itemView.findViewById<RecyclerView>(R.id.tags_list).addOnScrollListener(HorizontalScrollListener(scrollListener))
           itemView.findViewById<RecyclerView>(R.id.tags_list)
                .layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }


    override fun refreshState(actualData: ComponentData) {
        // If the entry is missing, of another type, or has null tags, the list keeps what it
        // showed before.
        actualData.data[TagListComponent::class.java]?.let { it as? TagListComponent }?.let {
            it.tags?.let {
                tagAdapter.set(it)
            }
        }
        actualData.data[SelectedTagComponent::class.java]?.let { it as? SelectedTagComponent }?.let {
            // A null title leaves both views unchanged, while an empty title means no tag is
            // selected.
            it.selectedTitle?.let {
                if (it.isEmpty()) {
                    // INVISIBLE keeps the frame's space, so the row height does not jump when
                    // switching views.
                    itemView.findViewById<FrameLayout>(R.id.selected_tag).visibility = View.INVISIBLE
                    ViewUtils.fadeIn(itemView.findViewById<RecyclerView>(R.id.tags_list))
                } else {
                    val layoutParams = itemView.findViewById<TextView>(R.id.selected).layoutParams
                    val layoutParamsCardView = itemView.findViewById<CardView>(R.id.selected_card).layoutParams
                    // Tablets size the caption and card to their content, while phones stretch
                    // them to the row width.
                    if (itemView.resources.getBoolean(R.bool.isTablet)) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParamsCardView.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParamsCardView.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Assigning the params back, rather than only mutating them, makes the views
                    // request a new layout with the changed widths.
                    itemView.findViewById<TextView>(R.id.selected).layoutParams = layoutParams
                    itemView.findViewById<CardView>(R.id.selected_card).layoutParams = layoutParamsCardView
                    // The list is hidden without a fade while the selected frame fades in, so only
                    // one of the two is visible.
                    itemView.findViewById<RecyclerView>(R.id.tags_list).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.selected).text = string(R.string.common_materials_with_tag_s_text, it)
                    ViewUtils.fadeIn(itemView.findViewById<FrameLayout>(R.id.selected_tag))
                }
            }
        }
    }
}
