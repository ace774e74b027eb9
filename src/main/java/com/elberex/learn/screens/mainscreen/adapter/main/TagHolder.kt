/*
 * Shows one tag label and, when the whole item is tapped, reports the bound data to the
 * presenter's onTagClick.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.View
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsMoreComponent
import com.elberex.core.data.TagComponent
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TagHolder<P>(
        view: View,
        presenter: P
) : ScreenViewHolder<ComponentData, P>(view, presenter)
        where P : Presenter<*, *, *, *>, P : TagListener {

    init {
        itemView.setOnClickListener {
            (presenter as TagListener)
                    .onTagClick(actualData as ComponentData)
        }
    }

    /**
     * An IsMoreComponent takes precedence and shows the more-dots text. Otherwise the tag title is
     * shown, or empty text when there is no TagComponent, so a recycled view never keeps an old
     * title.
     */
    override fun refreshState(actualData: ComponentData) {
        if (actualData.data.get(IsMoreComponent::class.java) is IsMoreComponent) {
            itemView.findViewById<TextView>(R.id.tags_title)
                    .setText(R.string.common_more_dots_text)
        } else {
            itemView.findViewById<TextView>(R.id.tags_title)
                    .text = (actualData.data.get(TagComponent::class.java) as? TagComponent)?.tagTitle ?: ""
        }
    }
}
