/*
 * Binds one month-focus training card: refreshState fills the image, name, user points and whole
 * minutes from a MonthFocus, each number paired with a plural label, and the continue button
 * reports the bound item to the presenter.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView

import com.elberex.core.quantityString
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusTraining(description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : FocusHolder(description, view, presenter) {

    private val image = itemView.findViewById<ElberexImageView>(com.elberex.core.R.id.image)
    private val name = itemView.findViewById<TextView>(com.elberex.core.R.id.name)
    private val points = itemView.findViewById<TextView>(com.elberex.core.R.id.points)
    private val pointsText = itemView.findViewById<TextView>(com.elberex.core.R.id.points_text)
    private val minutes = itemView.findViewById<TextView>(com.elberex.core.R.id.minutes)
    private val minutesText = itemView.findViewById<TextView>(com.elberex.core.R.id.minutes_text)

    init {

        itemView.findViewById<ElberexButton>(com.elberex.core.R.id.continue_training).apply {
            setOnClickListener {
                // actualData is read when the button is tapped, not when the listener is set, so
                // the id sent is that of the item bound at tap time.
                presenter.onWidgetClick("month_focus", actualData.entityId, PairData("training"))
            }
        }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        name.text = item.name

        points.text = item.userPoints.toString()
        // The count chooses the plural form and is also passed as the format argument.
        pointsText.text = quantityString(R.plurals.common_point_without_number_text, item.userPoints, item.userPoints)

        // Integer division by 60 drops the remainder, so a duration of 150 shows 2 and anything
        // below 60 shows 0.
        val minute = item.duration / 60
        minutes.text = minute.toString()
        minutesText.text = quantityString(R.plurals.common_minutes_without_number_text, minute, minute)
    }
}
