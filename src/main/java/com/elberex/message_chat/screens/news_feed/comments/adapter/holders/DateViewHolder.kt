/*
 * Binds a date row of the news comment list, showing its item as plain text.
 */
package com.elberex.message_chat.screens.news_feed.comments.adapter.holders

import android.view.View
import android.widget.TextView

import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.comments.NewsCommentsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class DateViewHolder(view: View, presenter: NewsCommentsPresenter) :
        ScreenViewHolder<Any, NewsCommentsPresenter>(view, presenter) {


    override fun refreshState(actualData: Any) {
        // The cast throws ClassCastException unless the item is a String; after it, Kotlin
        // smart-casts actualData for the next line.
        actualData as String
        itemView.findViewById<TextView>(R.id.date).text = actualData
    }

}
