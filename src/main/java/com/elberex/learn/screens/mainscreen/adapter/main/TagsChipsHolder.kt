/*
 * Binds the tag-chips row: a left-aligned, wrapping flow of tags fed by a nested TagsAdapter, plus
 * a selected-tag banner with a clear-filter button. The init block wires the clear button to
 * onClearFilterClick and attaches the adapter, scroll listener and flow layout manager once per
 * holder. refreshState pushes the chips into the adapter, then shows either the chip list or the
 * banner depending on whether a tag is selected.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.SelectedTagComponent
import com.elberex.core.data.TagChipsComponent
import com.elberex.core.string
import com.elberex.core.utils.ViewUtils
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class TagsChipsHolder<P>(
        view: View,
        presenter: P,
        scrollListener: HorizontalScrollListener.ScrollEventListener
) : ScreenViewHolder<ComponentData, P>(view, presenter)
        where P : Presenter<*, *, *, *>, P : TagListener {

    private val tagAdapter = TagsAdapter(presenter)

    init {
        itemView.findViewById<ImageView>(R.id.clear_filter_tag).setOnClickListener{
            (presenter as TagListener).onClearFilterClick()
        }

        itemView.findViewById<RecyclerView>(R.id.tags_list).adapter = tagAdapter

        itemView.findViewById<RecyclerView>(R.id.tags_list)
                .addOnScrollListener(HorizontalScrollListener(scrollListener))

        itemView.findViewById<RecyclerView>(R.id.tags_list).apply {
            val flowLayoutManager = FlowLayoutManager()
            flowLayoutManager.setAlignment(Alignment.LEFT)
            flowLayoutManager.isAutoMeasureEnabled = true
            // FlowLayoutManager wraps chips onto further lines instead of scrolling them sideways,
            // and auto-measure lets the list take the height of its content.
            layoutManager = flowLayoutManager
            setHasFixedSize(true)
        }
    }

    /**
     * When the data has no TagChipsComponent nothing changes, so a recycled holder keeps its
     * previous chips and visibility.
     */
    override fun refreshState(actualData: ComponentData) {
        (actualData.data.get(TagChipsComponent::class.java) as? TagChipsComponent)?.chips?.let {
            tagAdapter.set(it)

            val selectedTag = (actualData.data.get(SelectedTagComponent::class.java) as? SelectedTagComponent)

            // Only one of the two views is meant to show at a time. The other is set INVISIBLE,
            // which keeps its space in the layout, before the chosen one is passed to
            // ViewUtils.fadeIn.
            if (selectedTag != null) {
                itemView.findViewById<RecyclerView>(R.id.tags_list).visibility = View.INVISIBLE
                // A selection without a title still shows the sentence, with an empty string in
                // place of the tag name.
                itemView.findViewById<TextView>(R.id.selected).text =
                        string(this, R.string.common_materials_with_tag_s_text, selectedTag.selectedTitle ?: "")
                ViewUtils.fadeIn(itemView.findViewById<FrameLayout>(R.id.selected_tag))
            } else {
                itemView.findViewById<FrameLayout>(R.id.selected_tag).visibility = View.INVISIBLE
                ViewUtils.fadeIn(itemView.findViewById<RecyclerView>(R.id.tags_list))
            }
        }
    }

}
