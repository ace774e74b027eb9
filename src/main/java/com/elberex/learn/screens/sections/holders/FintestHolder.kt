/*
 * Binds a FintestItem into the shared material layout: title, a points line, a state icon and two
 * buttons. The click handlers are set once and read the bound item when clicked. Whether any
 * attempt exists decides the action button's text and style and whether the details button shows.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.elberex.core.quantityString
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.learn.R
import com.elberex.learn.data.beans.FintestItem
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Row of a training's final test: its points, a start button while it is open, and the details of
 * the attempts once one is made.
 */
class FintestHolder(view: View, presenter: SectionPresenter) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {
    private val actionBtn: ElberexButtonView = itemView.findViewById(R.id.btn_action)
    private val detailsBtn: TextView = itemView.findViewById(R.id.btn_details)
    private val stateIcon: ImageView = itemView.findViewById(R.id.item_icon)

    /**
     * Listeners are set once for each holder and read actualData at click time, so they follow
     * whichever item was bound last.
     */
    init {
        // The shared material layout has a menu view that this row never uses.
        itemView.findViewById<View>(R.id.item_menu).isVisible = false
        actionBtn.setOnClickListener {
            // A closed test goes to the locked-material handler instead of starting.
            if ((actualData as FintestItem).available) presenter.onFintestStartClick() else presenter.onLockMaterialClick()
        }
        // The details request carries the bound test's id.
        detailsBtn.setOnClickListener { presenter.onFintestDetailsClick((actualData as FintestItem).id) }
    }

    override fun refreshState(actualData: Any) {
        actualData as FintestItem
        itemView.findViewById<TextView>(R.id.item_title).text = actualData.title
        // maxPoints picks the plural form, and points then maxPoints fill the text; for example, 7
        // of 10 picks the form for 10.
        itemView.findViewById<TextView>(R.id.item_description).text = itemView.context.quantityString(
                R.plurals.common_point_number_fraction_column_text, actualData.maxPoints, actualData.points, actualData.maxPoints)
        // Hidden until at least one attempt exists.
        detailsBtn.isVisible = actualData.attempts > 0
        // Shown when the test is passed or closed; for example, available with success 0 hides it.
        // If it is both closed and passed, the disabled icon wins because of the branch order.
        stateIcon.isVisible = actualData.success == 1 || !actualData.available
        if (!actualData.available) {
            stateIcon.setImageResource(R.drawable.disabled)
        } else if (actualData.success == 1) {
            stateIcon.setImageDrawable(TintUtils.setDrawableTint(stateIcon.context, R.drawable.material_passed, R.color.secondary))
        }
        // With 0 attempts the button reads pass and is filled; with any attempt it reads pass
        // again and is outlined.
        actionBtn.setText(if (actualData.attempts > 0) R.string.learn_course_pass_again_button else R.string.learn_course_pass_button)
        actionBtn.setStyle(if (actualData.attempts > 0) ElberexButtonView.Style.Outline else ElberexButtonView.Style.Filled)
    }
}
