/*
 * Renders the status card of an event's details list from a StatusItem. Each refresh first hides
 * every optional block. It then picks a status line and at most one action button from the numeric
 * status and from the registration and end timestamps compared with the current time. Last, it
 * reveals scores, comment, location or link, and owner text when they are present. Button taps
 * send the bound item's id to the presenter and disable the button until a later refresh enables
 * it again.
 */
package com.elberex.events.screens.details.holders

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.color
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexButton
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.EventTimeFormatter
import com.elberex.events.screens.details.StatusItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventStatusViewHolder(view: View, presenter: EventDetailsPresenter) :
    ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    /**
     * Both helpers are looked up once per holder from the application assembly and reused across
     * rebinds.
     */
    private val timeFormatter = BaseApp.getApplication().assembly.getInstance(EventTimeFormatter::class.java)
    private val deepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)
    /**
     * Reads actualData at tap time rather than capturing an item, so a recycled holder reports the
     * id of whatever item is currently bound.
     */
    private val signOffClickListener = View.OnClickListener {

        presenter.onSignOffClick((actualData as StatusItem).id)
        // Disabling blocks repeated taps; showRejectButton and showRegisterButton set isEnabled
        // back to true on the next refresh.
        it.isEnabled = false
    }
    private val signUpClickListener = View.OnClickListener {

        presenter.onSignUpClick((actualData as StatusItem).id)
        it.isEnabled = false
    }

    override fun refreshState(actualData: Any?) {

        // Any other data type returns early and leaves the views as they were last bound.
        if (actualData !is StatusItem) {

            return
        }

        // Holders are reused, so every section is reset first; without this a comment or button
        // from a previously bound item would stay visible.
        hideButton()
        hideStatus()
        hideComment()
        hideOwner()
        hideScores()
        showStatusCaption()

        // Captured once so every date comparison below uses the same instant, treating the item's
        // dates as epoch milliseconds.
        val now = System.currentTimeMillis()

        when (actualData.status) {
            // Status 0 branches are tried in order. A future registerEndDate shows the button, the
            // deadline and the attention caption. Otherwise registerIsOver shows registration
            // closed, and a zero endDate still offers sign-up. A past endDate shows the event as
            // over, and a future one offers sign-up again.
            0 -> when {

                actualData.registerEndDate > now -> {

                    showRegisterButton()
                    setStatusRegistrationEnds()
                    showWarningCaption()
                }

                actualData.registerIsOver -> setStatusRegistrationClosed()

                actualData.endDate == 0L -> showRegisterButton()

                // An endDate other than 0 that has passed ends as "event is over"; a future
                // endDate keeps sign-up offered.
                actualData.endDate in 1..now -> setStatusIsOver()

                else -> showRegisterButton()
            }
            // While under consideration only sign-off is offered.
            1 -> {

                setStatusUnderConsideration()
                showRejectButton()
            }
            2 -> {

                setStatusAccepted()

                // Sign-off is hidden only when the deadline has passed and an end date is set.
                // With registerEndDate 0 and endDate 0, the second test is false and the button
                // shows. With registerEndDate 0 and a nonzero endDate, no button is shown.
                when (actualData.registerEndDate <= now && actualData.endDate != 0L) {

                    true -> Unit

                    else -> showRejectButton()
                }
            }
            // Any status code not listed leaves the status block hidden under the plain status
            // caption.
            3 -> setWaitingConfirmationStatus()
            4 -> setStatusCompleted()
            5 -> setStatusDeclined()
            6 -> setStatusMissed()
        }

        // Zero or negative scores keep the scores line hidden.
        if (actualData.scores > 0) {

            showScores(actualData.scores)
        }

        actualData.comment?.takeIf { it.isNotEmpty() }?.let { showComment(it) }

        // Location and URL share where_layout. If both are present, showLink runs later and
        // replaces the address text and icon.
        actualData.location?.takeIf { it.isNotEmpty() }?.let { showAddress(it) }

        actualData.url?.takeIf { it.isNotEmpty() }?.let { showLink(it) }

        // Joins the non-empty parts, so "A" with null gives "A" and "A" with "B" gives "A, B".
        // When both parts are null or empty, the owner block stays hidden.
        arrayOf(actualData.owner, actualData.organization)
            .filterNotNull()
            .filter { it.isNotEmpty() }
            .joinToString(", ")
            .takeIf { it.isNotEmpty() }
            ?.let { showOwner(it) }
    }

    private fun showScores(scores: Int) {

        itemView.findViewById<TextView>(R.id.scores).visibility = View.VISIBLE

        // Scores is both the plural quantity and the format argument.
        itemView.findViewById<TextView>(R.id.scores).text = quantityString(
            R.plurals.events_d_points_for_participation_text,
            scores,
            scores
        )
    }

    private fun hideScores() {

        itemView.findViewById<TextView>(R.id.scores).visibility = View.GONE
    }

    private fun showOwner(owner: String) {

        itemView.findViewById<RelativeLayout>(R.id.who_layout).visibility = View.VISIBLE

        // The HTML is parsed to styled text and handed, with the target view, to the deep link
        // handler.
        deepLinkHandler.handle(
            itemView.findViewById<TextView>(R.id.who_description),
            Html.fromHtml(owner)
        )
    }

    private fun hideOwner() {

        itemView.findViewById<RelativeLayout>(R.id.who_layout).visibility = View.GONE
    }

    private fun showComment(comment: String) {

        itemView.findViewById<LinearLayout>(R.id.comment_layout).visibility = View.VISIBLE

        deepLinkHandler.handle(
            itemView.findViewById<TextView>(R.id.comment),
            Html.fromHtml(comment)
        )
    }

    private fun hideComment() {

        itemView.findViewById<LinearLayout>(R.id.comment_layout).visibility = View.GONE
    }

    private fun showAddress(location: String) {

        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        // Same view as showLink; only the icon differs.
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.small_events_location)

        deepLinkHandler.handle(
            itemView.findViewById<TextView>(R.id.where_description),
            Html.fromHtml(location)
        )
    }

    private fun showLink(url: String) {

        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.small_events_link)

        deepLinkHandler.handle(
            itemView.findViewById<TextView>(R.id.where_description),
            Html.fromHtml(url)
        )
    }

    private fun showRegisterButton() {

        itemView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.VISIBLE
        val data = actualData as StatusItem
        val button = itemView.findViewById<ElberexButton>(R.id.button)

        // Items needing confirmation get the sign-up label; the rest get the participate label.
        button.setText(when (data.withConfirmation) {

            true -> string(R.string.events_sign_up_button_text)

            else -> string(R.string.events_participate_button_text)
        })
        button.setBackground(2)
        button.setOnClickListener(signUpClickListener)
        // Must be re-enabled here because a previous tap on this recycled button disabled it.
        button.isEnabled = true
    }

    private fun hideButton() {

        itemView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.GONE
    }

    private fun showRejectButton() {

        itemView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.VISIBLE

        val button = itemView.findViewById<ElberexButton>(R.id.button)
        button.setText(button.context.string(R.string.events_sign_off_button_text))
        button.setBackground(3)
        button.setOnClickListener(signOffClickListener)
        button.isEnabled = true
    }

    private fun setStatusCompleted() {

        setStatus(string(R.string.events_status_complete_text), R.drawable.small_events_correct, R.color.correct)
    }

    private fun setStatusAccepted() {

        setStatus(string(R.string.events_status_i_am_going_text), R.drawable.small_events_correct, R.color.correct)
    }

    private fun setStatusRegistrationEnds() {

        val data = actualData as StatusItem
        // A zero deadline hides the status block instead of formatting time zero.
        when (data.registerEndDate == 0L) {

            true -> hideStatus()

            else -> setStatus(
                string(
                    R.string.events_registration_closes_text,
                    timeFormatter.formatDay(data.registerEndDate),
                    timeFormatter.formatTime(data.registerEndDate)
                ),
                R.drawable.small_events_warning,
                R.color.notStarted
            )
        }
    }

    private fun setWaitingConfirmationStatus() {

        setStatus(string(R.string.events_status_waiting_for_attendance_confirmation_text),
            R.drawable.small_events_question,
            R.color.disabled)
    }

    private fun setStatusUnderConsideration() {

        setStatus(string(R.string.events_status_under_consideration_text), R.drawable.small_events_question, R.color.disabled)
    }

    private fun setStatusDeclined() {

        setStatus(string(R.string.events_status_declined_text), R.drawable.small_events_wrong, R.color.wrong)
    }

    private fun setStatusMissed() {

        setStatus(string(R.string.events_status_missed_text), R.drawable.small_events_wrong, R.color.wrong)
    }

    private fun setStatusIsOver() {

        setStatus(string(R.string.events_status_event_is_over_text), R.drawable.small_events_close, R.color.disabled)
    }

    private fun setStatusRegistrationClosed() {

        setStatus(string(R.string.events_registration_closed_error_text), R.drawable.small_events_wrong, R.color.wrong)
    }

    /**
     * Reset on each refresh because showWarningCaption may have replaced the caption for an
     * earlier item.
     */
    private fun showStatusCaption() {

        itemView.findViewById<TextView>(R.id.status_title).text = string(R.string.events_status_text)
    }

    private fun showWarningCaption() {

        itemView.findViewById<TextView>(R.id.status_title).text = string(R.string.events_attention_text)
    }

    /**
     * Resolves the color resource once and applies it to both the side decoration and the text.
     * The icon goes in the text's left drawable slot.
     */
    private fun setStatus(text: String, icon: Int, color: Int) {

        // Shadows the resource-id parameter with the resolved color value.
        val color = color(color)
        itemView.findViewById<RelativeLayout>(R.id.status_layout).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.status_decoration).setBackgroundColor(color)

        val description = itemView.findViewById<TextView>(R.id.status_description)
        description.visibility = View.VISIBLE
        description.text = text
        description.setTextColor(color)
        description.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    private fun hideStatus() {

        itemView.findViewById<RelativeLayout>(R.id.status_layout).visibility = View.GONE
    }
}
