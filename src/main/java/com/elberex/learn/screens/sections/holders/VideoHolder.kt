/*
 * Binds one video material of a section into a list row, driven by a `SectionItem`. Listeners set
 * once in `init` cast the current data at click time and forward start, lock and interaction-menu
 * events to the presenter. `refreshState` sets the state icon and action button from the item
 * state, shows the interaction count when it is positive, and builds a progress and score line. It
 * then hides the button container only when both the action button and the menu are gone.
 */
package com.elberex.learn.screens.sections.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.learn.R
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class VideoHolder(
    view: View,
    presenter: SectionPresenter
) : ScreenViewHolder<Any?, SectionPresenter>(view, presenter) {
    val actionBtn = itemView.findViewById<ElberexButtonView>(R.id.btn_action)
    val stateIcon = itemView.findViewById<ImageView>(R.id.item_icon)
    val title = itemView.findViewById<TextView>(R.id.item_title)
    val processDescription = itemView.findViewById<TextView>(R.id.item_description)
    val interactionMenu = itemView.findViewById<TextView>(R.id.item_menu)
    val context: Context = itemView.context
    val btnContainer = itemView.findViewById<RelativeLayout>(R.id.btns_container)

    /**
     * Every listener casts `actualData` to a non-null `SectionItem`, so the holder expects to be
     * bound before any click.
     */
    init {
        actionBtn.setOnClickListener {
            (actualData as SectionItem).apply {
                presenter.onMaterialStartClick(materialIndex, sectionId)
            }
        }
        // The icon and the whole row both react only in the LOCKED state; other states ignore
        // those taps.
        stateIcon.setOnClickListener {
            (actualData as SectionItem).apply {
                if (state == SectionState.LOCKED) {
                    presenter.onLockMaterialClick()
                }
            }
        }
        interactionMenu.setOnClickListener {
            (actualData as SectionItem).apply {
                // Named arguments pass availability and both ids so the presenter can decide what
                // the menu offers.
                presenter.onInteractionsMenuClick(
                    isSectionAvailable = isSectionAvailable,
                    sectionId = sectionId,
                    materialId = materialId
                )
            }
        }
        itemView.setOnClickListener {
            (actualData as SectionItem).apply {
                if (state == SectionState.LOCKED)
                    presenter.onLockMaterialClick()
            }
        }
    }

    /**
     * Casts without a null check, so a null or non-`SectionItem` value throws.
     */
    override fun refreshState(actualData: Any?) {
        val item = actualData as SectionItem
        itemView.findViewById<TextView>(R.id.btn_details).isVisible = false
        // Any state other than PASSED, AVAILABLE or LOCKED changes neither the icon nor the
        // button, so they keep what an earlier refresh set.
        when (item.state) {
            SectionState.PASSED -> {
                stateIcon.isVisible = true
                actionBtn.isVisible = true

                stateIcon.setImageDrawable(
                    TintUtils.setDrawableTint(
                        stateIcon.context,
                        R.drawable.material_passed,
                        R.color.secondary
                    )
                )
                actionBtn.setText(R.string.learn_course_watch_again_button)
                actionBtn.setStyle(ElberexButtonView.Style.Outline)
            }
            SectionState.AVAILABLE -> {
                actionBtn.isVisible = true
                stateIcon.isVisible = false

                actionBtn.setText(R.string.learn_course_watch_button)
                actionBtn.setStyle(ElberexButtonView.Style.Filled)
            }
            SectionState.LOCKED -> {
                stateIcon.setImageResource(R.drawable.disabled)
                actionBtn.isVisible = false
                stateIcon.isVisible = true
            }
            else -> {
            }
        }
        // A count of zero or less hides the menu, which also feeds the container check at the end.
        if (item.interactionsCount > 0) {
            interactionMenu.text = item.interactionsCount.toString()
            interactionMenu.isVisible = true
        } else {
            interactionMenu.isVisible = false
        }
        processDescription.text = buildString {
            append(formatTime(item.progress, item.maxProgress))
            // The score part is added only when a maximum exists: result 3 of maxResult 5 selects
            // the plural form for 5 and formats 3 and 5.
            if (item.maxResult > 0) {
                append(", ")
                append(
                    context.resources.getQuantityString(
                        R.plurals.common_point_number_fraction_column_text,
                        item.maxResult,
                        item.result,
                        item.maxResult
                    )
                )
            }
        }

        title.text = "${item.number}. ${item.name}"

        // `isVisible = false` sets GONE, so this check sees the values set above; the container is
        // hidden only when neither the button nor the menu is shown.
        if (actionBtn.isGone && interactionMenu.isGone) {
            btnContainer.isVisible  = false
        } else btnContainer.isVisible = true
    }

    /**
     * Treats both values as seconds. With `maxProgress` 45, minutes is 0 and the seconds form is
     * used with `progress` and 45. With `maxProgress` 150 and `progress` 95, minutes is 2, the 30
     * leftover seconds are dropped, and 95 / 60 gives 1, so the minutes form formats 1 and 2.
     */
    private fun formatTime(progress: Int, maxProgress: Int): String {
        val minutes = maxProgress / 60
        val seconds = maxProgress % 60
        return if (minutes == 0) {
            // The plural form is chosen by the total, not by the current progress.
            context.resources.getQuantityString(
                R.plurals.common_seconds_number_fraction_text,
                seconds,
                progress,
                seconds
            )
        } else {
            val minutesPlurals = minutes
            val currentProgressInMinute = progress / 60
            context.resources.getQuantityString(
                R.plurals.common_minutes_number_fraction_text,
                minutesPlurals,
                currentProgressInMinute,
                minutesPlurals
            )
        }
    }
}
