/*
 * Binds one SectionItem row of the materials list. Handlers set once in init forward start, select
 * and lock clicks to the presenter, together with the row's current position. refreshState redraws
 * the row: the item's state picks the icon and the action button's visibility, label and style.
 * The interaction count fills a badge, and progress and points form a comma-separated description.
 * The button container is hidden only when both the button and the badge are hidden.
 */
package com.elberex.learn.screens.materials

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.quantityString
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.learn.R
import com.elberex.learn.data.beans.downloadable.InteractionType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * @suppress
 */
class MaterialHolder<P : AbstractMaterialsPresenter<P>>(

        val view: View,
        presenter: P

) : ScreenViewHolder<Any, P>(view, presenter) {

    init {
        // The details button is hidden for every row, and refreshState never shows it again.
        view.findViewById<TextView>(R.id.btn_details).visibility = View.GONE
        view.findViewById<ElberexButtonView>(R.id.btn_action).setOnClickListener {
            // actualData and adapterPosition are read at click time, so a recycled holder reports
            // its current item; the hard cast expects that item to be a SectionItem.
            presenter.onStartMaterialClick(actualData as SectionItem, adapterPosition)
        }
        view.setOnClickListener {
            presenter.onSelectMaterialClick(actualData as SectionItem, adapterPosition)
        }
        view.findViewById<ImageView>(R.id.item_icon).setOnClickListener {
            // A safe cast: icon taps on anything but a locked SectionItem do nothing.
            if ((actualData as? SectionItem)?.state == SectionState.LOCKED) presenter.onLockClick()
        }
    }

    override fun refreshState(actualData: Any) {
        if (actualData is SectionItem) {

            // Highlighting follows the presenter's rule: tablet plus a matching
            // lastSelectedMaterialId, or always off for InteractionsPresenter.
            view.isSelected = presenter.isSelected(actualData.materialId)

            val sectionState = actualData.state

            // States other than PASSED, AVAILABLE and LOCKED change nothing here, so the icon and
            // button keep whatever an earlier binding set.
            when (sectionState) {
                SectionState.PASSED -> {
                    itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.VISIBLE
                    setMaterialPassedIcon()
                    // Passed items keep an outlined button with an "again" label: watch for VIDEO,
                    // pass for other types.
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).visibility =
                            View.VISIBLE
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).setText(
                            if (actualData.type == InteractionType.VIDEO) R.string.learn_course_watch_again_button
                            else R.string.learn_course_pass_again_button
                    )
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).setStyle(
                            ElberexButtonView.Style.Outline)
                }

                SectionState.AVAILABLE -> {
                    itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.GONE
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).visibility =
                            View.VISIBLE
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).setText(
                            if (actualData.type == InteractionType.VIDEO) R.string.learn_course_watch_button
                            else R.string.learn_course_pass_button
                    )
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).setStyle(
                            ElberexButtonView.Style.Filled)
                }

                SectionState.LOCKED -> {
                    itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.item_icon)
                            .setImageResource(R.drawable.disabled)
                    // Locked items lose the button, so only the interactions badge can keep the
                    // button container visible.
                    itemView.findViewById<ElberexButtonView>(R.id.btn_action).visibility = View.GONE
                }
                else -> {}
            }

            // A zero or negative count hides the badge instead of showing it.
            if (actualData.interactionsCount > 0) {
                itemView.findViewById<TextView>(R.id.item_menu).text =
                        actualData.interactionsCount.toString()
                itemView.findViewById<TextView>(R.id.item_menu).visibility =
                        View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.item_menu).visibility =
                        View.GONE
            }

            // Each part is added only when its maximum is positive, and an item with neither
            // leaves the description hidden. With both, time comes before points, joined by ", ".
            val descriptionItems = mutableListOf<String>()
            if (actualData.maxProgress > 0) {
                descriptionItems.add(formatTime(actualData.progress, actualData.maxProgress))
            }

            if (actualData.maxResult > 0) {
                // maxResult is passed as the plural count, followed by result and maxResult as
                // format arguments.
                descriptionItems.add(
                        view.context.quantityString(
                                R.plurals.common_point_number_fraction_column_text,
                                actualData.maxResult,
                                actualData.result,
                                actualData.maxResult
                        )
                )
            }

            view.findViewById<TextView>(R.id.item_description).visibility =
                    if (descriptionItems.size > 0) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.item_description).text =
                    descriptionItems.joinToString(", ")

            // Builds "<number>. <name>"; for example, number 3 and name Intro give "3. Intro".
            view.findViewById<TextView>(R.id.item_title).text =
                    StringBuilder(actualData.number.toString()).append(". ")
                            .append(actualData.name)

            // For example, a LOCKED item with interactionsCount 0 hides both, so the whole
            // container is hidden.
            view.findViewById<RelativeLayout>(R.id.btns_container).visibility =
                    if (view.findViewById<ElberexButtonView>(R.id.btn_action).visibility == View.GONE
                            && view.findViewById<TextView>(R.id.item_menu).visibility == View.GONE) View.GONE else View.VISIBLE

        }
    }

    private fun setMaterialPassedIcon() {
        val passedIcon = itemView.findViewById<ImageView>(R.id.item_icon)
        passedIcon.setImageDrawable(
                TintUtils.setDrawableTint(
                        passedIcon.context,
                        R.drawable.material_passed,
                        R.color.secondary
                )
        )
    }

    private fun formatTime(duration: Int, maxDuration: Int): String {
        // Durations are treated as seconds. For example, maxDuration 90 gives maxMinutes 1, so the
        // minutes plural gets duration / 60 and 1. The leftover 30 seconds are dropped, and
        // duration 119 truncates to 1.
        val maxMinutes = maxDuration / 60
        val maxSeconds = maxDuration % 60
        // Under a minute, for example maxDuration 45, maxSeconds equals maxDuration, and the
        // seconds plural gets the raw duration and 45.
        return if (maxMinutes == 0) view.context.resources.getQuantityString(
                R.plurals.common_seconds_number_fraction_text,
                maxSeconds,
                duration,
                maxSeconds
        ) else view.context.resources.getQuantityString(
                R.plurals.common_minutes_number_fraction_text,
                maxMinutes,
                duration / 60,
                maxMinutes
        )
    }

}
