/*
 * Shows an event's timetable text in its description view when bound to a TimetableItem.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.TextView
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.TimetableItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventTimetableViewHolder(view: View, presenter: EventDetailsPresenter) :
    ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    override fun refreshState(actualData: Any?) {

        // Other data types return early and leave the previous text in place.
        if (actualData !is TimetableItem) {

            return
        }

        itemView.findViewById<TextView>(R.id.description).text = actualData.timetable
    }
}
