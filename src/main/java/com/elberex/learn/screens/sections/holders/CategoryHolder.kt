/*
 * Header holder that works with any presenter, so more than one list can use it. It binds a
 * CategoryItem's title and optional description.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Header row of a list's group: its title, and its description when it has one.
 */
class CategoryHolder<P : Presenter<*, *, *, *>>(view: View, presenter: P) : ScreenViewHolder<Any, P>(view, presenter) {
    /**
     * Views are looked up once for each holder, not on every bind.
     */
    private val title: TextView = itemView.findViewById(R.id.item_title)
    private val description: TextView = itemView.findViewById(R.id.item_description)

    override fun refreshState(actualData: Any) {
        // Smart cast: an item of another class throws ClassCastException here.
        actualData as CategoryItem
        title.text = actualData.title
        // Text and visibility are both set on every bind because holders are reused: a header with
        // a description followed by one without must hide the view again.
        description.text = actualData.description
        // isNullOrEmpty hides the view for both null and empty text.
        description.isVisible = !actualData.description.isNullOrEmpty()
    }
}
