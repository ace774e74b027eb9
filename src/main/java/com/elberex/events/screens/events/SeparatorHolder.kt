/*
 * Binds a separator row in the events list that labels where past or future items begin.
 */
package com.elberex.events.screens.events

import android.view.View
import android.widget.TextView

import com.elberex.core.string
import com.elberex.events.R
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class SeparatorHolder<P>(view: View, presenter: P) : ScreenViewHolder<Any, P>(view, presenter)
        where P : ListPresenter<*, *, *, *>, P : EventsClickListener {

    override fun refreshState(actualData: Any?) {
        // The label is chosen by which Separator case the item is; any other value, including
        // null, leaves the date text unchanged.
        if (actualData is Separator.Past) itemView.findViewById<TextView>(R.id.date).text = string(R.string.events_separator_past_text)
        else if (actualData is Separator.Future) itemView.findViewById<TextView>(R.id.date).text = string(R.string.events_separator_future_text)
    }
}
