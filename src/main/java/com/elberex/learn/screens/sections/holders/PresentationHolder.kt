/*
 * Binds one presentation entry (SCORM or HTML) into a list row: a status icon, a start button, a
 * description line and a numbered title. The `item` getter reads the holder's current data and is
 * used by the click listener, `refreshState` and the button helpers, so nothing happens unless
 * that data is a `PresentationItem`. `refreshState` first picks an icon helper and a button helper
 * from the status, then builds the texts from type and status. Clicks are routed to the presenter
 * by presentation type, passing the item's file.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.elberex.core.orDefault
import com.elberex.core.string
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.learn.R
import com.elberex.learn.data.beans.PresentationItem
import com.elberex.learn.data.beans.PresentationStatus
import com.elberex.learn.data.beans.PresentationType
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class PresentationHolder(
    view: View,
    presenter: SectionPresenter
) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {
    private val startBtn: ElberexButtonView = itemView.findViewById(R.id.btn_action)
    private val iconState: ImageView = itemView.findViewById(R.id.item_icon)
    private val title: TextView = itemView.findViewById(R.id.item_title)
    private val description: TextView = itemView.findViewById(R.id.item_description)

    /**
     * Safe cast, so any data that is not a `PresentationItem` yields null and every `item?.apply`
     * block below becomes a no-op.
     */
    private val item get() = actualData as? PresentationItem
    init {
        // Reads `item` at click time rather than at bind time, so the click always acts on the
        // entry most recently bound.
        startBtn.setOnClickListener {
            item?.apply {
                when (type) {
                    PresentationType.SCORM -> presenter.onScormClick(file)
                    PresentationType.HTML -> presenter.onHtmlClick(file)
                }
            }
        }
        // The menu and details views are hidden once here and never shown again by this holder.
        itemView.findViewById<TextView>(R.id.item_menu).isVisible = false
        itemView.findViewById<TextView>(R.id.btn_details).isVisible = false
        itemView.findViewById<TextView>(R.id.btn_details).isVisible = false
    }

    /**
     * Works from `item` (the holder's current data) rather than the `actualData` parameter.
     */
    override fun refreshState(actualData: Any) {
        // Each status sets both icon and button visibility explicitly, so whatever an earlier
        // refresh left on these views is overwritten.
        item?.apply {
            when (status) {
                PresentationStatus.UNKNOWN -> {
                    setMaterialAvailable()
                    setButtonFirst()
                }
                PresentationStatus.LOCKED -> {
                    setMaterialLockedIcon()
                    setButtonGone()
                }
                PresentationStatus.NOT_FINISHED -> {
                    setMaterialAvailable()
                    setButtonContinue()
                }
                PresentationStatus.NOT_STARTED -> {
                    setMaterialAvailable()
                    setButtonFirst()
                }
                // For example PASSED shows the passed drawable tinted with the secondary color and
                // an outline "watch again" button.
                PresentationStatus.PASSED -> {
                    setMaterialPassedIcon()
                    setButtonAgain()
                }
                PresentationStatus.FAILED -> {
                    setMaterialFailedIcon()
                    setButtonAgain()
                }
                PresentationStatus.AVAILABLE -> {
                    setMaterialAvailable()
                    setButtonFirst()
                }
            }
            val typeTextRes = when (type) {
                PresentationType.HTML -> R.string.common_html5_text
                PresentationType.SCORM -> R.string.common_scorm_text
            }
            val interactionTypeTextRes = when (type) {
                PresentationType.HTML -> R.string.learn_course_interactive_presentation_text
                PresentationType.SCORM -> R.string.learn_course_digital_course_text
            }
            // AVAILABLE, LOCKED and NOT_STARTED all share the not-attempted status text.
            val statusTextRes = when (status) {
                PresentationStatus.AVAILABLE -> R.string.common_scorm_not_attempted_status_text
                PresentationStatus.UNKNOWN -> R.string.common_scorm_unknown_status_text
                PresentationStatus.LOCKED -> R.string.common_scorm_not_attempted_status_text
                PresentationStatus.NOT_FINISHED -> R.string.common_scorm_incomplete_status_text
                PresentationStatus.NOT_STARTED -> R.string.common_scorm_not_attempted_status_text
                PresentationStatus.PASSED -> R.string.common_scorm_passed_status_text
                PresentationStatus.FAILED -> R.string.common_scorm_failed_status_text
            }
            // Joins type and status text, e.g. an HTML item that is NOT_FINISHED gives the HTML5
            // text, a comma and space, then the incomplete status text.
            description.text = arrayOf(
                string(typeTextRes),
                string(statusTextRes)
            ).joinToString(separator = ", ")
            // Inside `apply`, `title` is the item's own title, passed through `orDefault` with the
            // interaction-type text as the default; the holder's TextView needs the explicit
            // `this@PresentationHolder` qualifier on the next line.
            val itemTitle = title.orDefault { string(interactionTypeTextRes) }
            this@PresentationHolder.title.text = "$number. $itemTitle"
        }
    }

    private fun setMaterialLockedIcon() {
        iconState.isVisible = true
        iconState.setImageResource(R.drawable.disabled)
    }

    private fun setMaterialPassedIcon() {
        iconState.isVisible = true
        // Tinting goes through `TintUtils` with the view's own context, so the drawable takes the
        // color resource's value for that context.
        iconState.setImageDrawable(TintUtils.setDrawableTint(iconState.context, R.drawable.material_passed, R.color.secondary))
    }

    private fun setMaterialFailedIcon() {
        iconState.isVisible = true
        iconState.setImageDrawable(TintUtils.setDrawableTint(iconState.context, R.drawable.material_failed, R.color.wrong))
    }

    /**
     * Available and not-yet-passed states show no icon at all.
     */
    private fun setMaterialAvailable() {
        iconState.isVisible = false
    }

    /**
     * Filled style with a label chosen by type; the label stays unchanged if `item` is null.
     */
    private fun setButtonFirst() {
        startBtn.isVisible = true
        startBtn.setStyle(ElberexButtonView.Style.Filled)
        item?.apply {
            val textRes = when (type) {
                PresentationType.SCORM -> R.string.learn_course_look_scorm_text
                PresentationType.HTML -> R.string.learn_course_look_html_text
            }
            startBtn.setText(textRes)
        }
    }

    /**
     * Unlike the other button helpers, the label here does not depend on type.
     */
    private fun setButtonAgain() {
        startBtn.isVisible = true
        startBtn.setStyle(ElberexButtonView.Style.Outline)
        startBtn.setText(R.string.learn_course_watch_again_button)
    }

    /**
     * Produces the same style and labels as `setButtonFirst`.
     */
    private fun setButtonContinue() {
        startBtn.isVisible = true
        startBtn.setStyle(ElberexButtonView.Style.Filled)
        item?.apply {
            val textRes = when (type) {
                PresentationType.SCORM -> R.string.learn_course_look_scorm_text
                PresentationType.HTML -> R.string.learn_course_look_html_text
            }
            startBtn.setText(textRes)
        }
    }

    private fun setButtonGone() {
        startBtn.isVisible = false
    }
}
