/*
 * Binds an EventDto to a row in an event list and forwards row, sign-up and add-to-calendar taps
 * to a presenter that is both a ListPresenter and an EventsClickListener. On each bind,
 * refreshState first hides the sign-up button and the status label. It then shows at most one of
 * them, chosen from the current time in seconds, the event's dates and userStatus. It also fills
 * the tags and the name and picks a date layout through the shared EventsCalendarData. All status
 * helpers go through setStatus and differ only in text, icon and color.
 */
package com.elberex.events.screens.events

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.color
import com.elberex.core.services.events.EventDto
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.details.EventsCalendarData
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventHolder<P>(
    view: View,
    presenter: P
) : ScreenViewHolder<Any, P>(view, presenter) where P : ListPresenter<*, *, *, *>, P : EventsClickListener {

    private val calendarData: EventsCalendarData = BaseApp.getApplication().getAssembly().getInstance(EventsCalendarData::class.java)

    init {
        // Listeners read actualData at tap time, so a recycled holder reports the item it
        // currently shows; the sign-up and calendar taps also pass adapterPosition.
        itemView.setOnClickListener { presenter.onEventClick(actualData) }
        itemView.findViewById<TextView>(R.id.sign_up).setOnClickListener {
            presenter.onParticipateClick(adapterPosition, actualData) }
        itemView.findViewById<ImageView>(R.id.add_to_calendar).setOnClickListener {
            presenter.addToCalendarClick(adapterPosition, actualData, actualData.canPartisipate())
        }
    }

    /**
     * Narrows the stored item to EventDto; the cast throws ClassCastException for any other type.
     */
    override fun getActualData(): EventDto = super.getActualData() as EventDto

    override fun refreshState(actualData: Any) {
        if (actualData is EventDto) {
            val content = itemView.findViewById<LinearLayout>(R.id.content)
            content.isSelected = (presenter as EventsClickListener).isEventSelected(actualData.id)

            // Holders are recycled, so without this reset a row could keep the previous item's
            // button or status; userStatus values outside 0..6 leave both hidden.
            hideButton()
            hideStatus()
            // Seconds, not milliseconds, to match startDate, registerEndDate and endDate; e.g.
            // 1_700_000_000_000 ms becomes 1_700_000_000.
            val currentTimeMls = System.currentTimeMillis() / 1000
            // The calendar icon shows only for events that have not started yet and are not
            // flagged withoutDate == 1.
            val calendarVisibility = (currentTimeMls < actualData.startDate && actualData.withoutDate != 1)
            val calendarImg = itemView.findViewById<ImageView>(R.id.add_to_calendar)
            calendarImg.visibility = if (calendarVisibility) View.VISIBLE else View.GONE

            when (actualData.userStatus) {
                0 -> {
                    // Closed when a dated event's positive registration deadline has passed, or
                    // when the participant limit is reached regardless of dates.
                    val isRegistrationClosed = ((actualData.withoutDate == 0 && actualData.registerEndDate < currentTimeMls &&
                            actualData.registerEndDate > 0) || actualData.isLimitReached == 1)
                    // An endDate of 0 or below never counts as over because the range starts at 1;
                    // with now = 1000, endDate 800 is over, while 0 and 5000 are not.
                    val isEventOver = actualData.endDate in 1..currentTimeMls
                    // Register is offered when the limit is not reached and either the deadline is
                    // still ahead, the event has no date, or there is no deadline and the event is
                    // not over. With now = 1000: registerEndDate 2000 gives the button;
                    // registerEndDate 500 with endDate 800 gives over; registerEndDate 500 with
                    // endDate 5000 gives registration closed.
                    if ((actualData.registerEndDate > currentTimeMls || actualData.withoutDate == 1 ||
                                (actualData.registerEndDate <= 0 && !isEventOver)) && actualData.isLimitReached == 0) {
                        showRegisterButton()
                    } else if (actualData.withoutDate == 0 && isEventOver) {
                        setStatusIsOver()
                    } else if (isRegistrationClosed) {
                        setStatusRegistrationClosed()
                    } else {
                        setStatusIsOver()
                    }
                }
                // Statuses 1 to 6 show only a status label, never the sign-up button.
                1 -> setStatusUnderConsideration()
                2 -> setStatusAccepted()
                3 -> setWaitingConfirmationStatus()
                4 -> setStatusCompleted()
                5 -> setStatusDeclined()
                6 -> setStatusMissed()
            }

            // visitType 1 marks the event compulsory and type 2 marks it online; all other values
            // fall back to optional and offline.
            val isRequired = actualData.visitType == 1
            val isOnline = actualData.type == 2

            val status = itemView.findViewById<TextView>(R.id.status)
            status.text = string(if (isOnline) R.string.events_tag_online_text else R.string.events_tag_offline_text)

            val type = itemView.findViewById<TextView>(R.id.type)
            type.isSelected = isRequired
            type.text = string(if (isRequired) R.string.events_tag_compulsory_text else R.string.events_tag_optional_text)

            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = actualData.name

            // Converts startDate from seconds to milliseconds; e.g. 1_700_000_000 becomes
            // 1_700_000_000_000.
            calendarData.setTarget(actualData.startDate * 1000)

            // isToday is checked before withoutDate, so an event starting today shows its time
            // even when it is flagged as having no date.
            if (calendarData.isToday) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.time_today).text = calendarData.targetTimeString
            } else if (actualData.withoutDate == 0) {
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

    private fun showRegisterButton() {
        val actualData = actualData
        val text: TextView = itemView.findViewById(R.id.sign_up)

        text.visibility = View.VISIBLE
        // confirmVisit == 1 selects the sign-up label; any other value selects the participate
        // label.
        text.text = if (actualData.confirmVisit == 1) string(R.string.events_sign_up_button_text) else string(R.string.events_participate_button_text)
    }

    private fun hideButton() {
        val text: TextView = itemView.findViewById(R.id.sign_up)

        text.visibility = View.GONE
    }

    private fun setStatusCompleted() {
        setStatus(
            string(R.string.events_status_complete_text),
            R.drawable.small_events_correct,
            R.color.correct
        )
    }

    private fun setStatusAccepted() {
        setStatus(
            string(R.string.events_status_i_am_going_text),
            R.drawable.small_events_correct,
            R.color.correct
        )
    }

    private fun setWaitingConfirmationStatus() {
        setStatus(
            string(R.string.events_status_waiting_for_attendance_confirmation_text),
            R.drawable.small_events_question,
            R.color.disabled
        )
    }

    private fun setStatusUnderConsideration() {
        setStatus(
            string(R.string.events_status_under_consideration_text),
            R.drawable.small_events_question,
            R.color.disabled
        )
    }

    private fun setStatusDeclined() {
        setStatus(
            string(R.string.events_status_declined_text),
            R.drawable.small_events_wrong,
            R.color.wrong
        )
    }

    private fun setStatusMissed() {
        setStatus(
            string(R.string.events_status_missed_text),
            R.drawable.small_events_wrong,
            R.color.wrong
        )
    }

    private fun setStatusIsOver() {
        setStatus(
            string(R.string.events_status_event_is_over_text),
            R.drawable.small_events_close,
            R.color.disabled
        )
    }

    private fun setStatusRegistrationClosed() {
        setStatus(
            string(R.string.events_registration_closed_error_text),
            R.drawable.small_events_wrong,
            R.color.wrong
        )
    }

    /**
     * Resolves the color resource, then makes the shared event_status label visible with the text,
     * the color and a left-side icon; the zeros clear the other three compound drawables.
     */
    private fun setStatus(text: String, drawableId: Int, colorId: Int) {
        val statusColor: Int = color(colorId)

        val eventStatus: TextView = itemView.findViewById(R.id.event_status)

        eventStatus.visibility = View.VISIBLE
        eventStatus.text = text
        eventStatus.setTextColor(statusColor)
        eventStatus.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    private fun hideStatus() {
        val name: TextView = itemView.findViewById(R.id.event_status)
        name.visibility = View.GONE
    }
}
