/*
 * Binds a TitleItem to the event details header. It fills the online/offline and
 * compulsory/optional tags and the title. It then uses the shared EventsCalendarData to choose
 * between a today layout showing only the time, a full day/month/time layout, or no date at all.
 * setTarget must run before any of the calendar's derived values are read, because those values
 * describe the last target set.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.EventsCalendarData
import com.elberex.events.screens.details.TitleItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventTitleViewHolder(
    view: View,
    presenter: EventDetailsPresenter
) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    /**
     * Taken from the application assembly rather than the constructor; refreshState re-targets it
     * on every bind, so its values only describe the current item right after setTarget.
     */
    private val calendarData: EventsCalendarData = BaseApp.getApplication().getAssembly().getInstance(EventsCalendarData::class.java)

    override fun refreshState(actualData: Any?) {
        // Any other data type is ignored, so the view keeps whatever it showed before.
        if (actualData is TitleItem) {
            val status = itemView.findViewById<TextView>(R.id.status)
            status.text = string(if (actualData.isOnline) R.string.events_tag_online_text else R.string.events_tag_offline_text)

            val type = (itemView.findViewById<TextView>(R.id.type))
            type.isSelected = actualData.isRequired
            type.text = string(if (actualData.isRequired) R.string.events_tag_compulsory_text else R.string.events_tag_optional_text)

            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = actualData.title

            // date is passed as is here, while EventHolder multiplies its seconds-based startDate
            // by 1000 before the same call.
            calendarData.setTarget(actualData.date)

            if (calendarData.isToday) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.time_today).text = calendarData.targetTimeString
            } else if (actualData.date > 0) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.day).text = calendarData.targetDay.toString()
                itemView.findViewById<TextView>(R.id.month).text = calendarData.targetMonthName
                itemView.findViewById<TextView>(R.id.time).text = calendarData.targetTimeString
            }
            else {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
            }
        }
    }
}
