/*
 * Binds a month-focus test card with a name, points, attempts shown as used over total, an image
 * placeholder, a new marker and a fixed test tab title. The isChecking flag switches between a
 * graded view that shows points and a checking view that hides them and uses a different image
 * error description. The look button sends "month_focus" with the entityId of actualData and a
 * PairData tagged "test".
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.quantityString
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusTest(description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : FocusHolder(description, view, presenter) {

    private val name: TextView = itemView.findViewById(R.id.name)
    private val points: TextView = itemView.findViewById(R.id.points)
    private val pointsText: TextView = itemView.findViewById(R.id.points_text)
    private val attempts: TextView = itemView.findViewById(R.id.attempts)
    private val attemptsText: TextView = itemView.findViewById(R.id.attempts_text)
    private val image: ElberexImageView = itemView.findViewById(R.id.image)
    private val moduleName: TextView = itemView.findViewById(R.id.module_name)
    /**
     * The two error descriptions are built once per holder, each pairing a color with a stub
     * drawable, and refreshState picks one of them depending on isChecking.
     */
    private val testErrorDesc = ErrorDesc(R.color.primary, R.drawable.ic_test_stub)
    private val checkingErrorDesc = ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding)

    init {
        itemView.findViewById<ElberexButton>(R.id.look_test).setOnClickListener {
            presenter.onWidgetClick("month_focus", actualData.entityId, PairData("test"))
        }
    }

    override fun refreshState(item: MonthFocus) {
        name.text = item.name
        points.text = item.userPoints.toString()
        pointsText.text = quantityString(
                R.plurals.common_point_number_without_fraction_text,
            item.userPoints, item.userPoints)
        // Attempts read used over total, so usersTurn 2 and turnsCount 3 give "2/3"; the plural
        // label below follows turnsCount, not usersTurn.
        attempts.text = "${item.usersTurn}/${item.turnsCount}"
        attemptsText.text = quantityString(R.plurals.common_attempt_number_without_fraction_text,
                item.turnsCount, item.turnsCount)
        // Only an isChecking value of 1 selects the checking view. Both branches set visibility
        // explicitly, so a holder bound again does not keep the previous item's hidden or shown
        // state.
        if (item.isChecking == 1) {
            image.setErrorDesc(checkingErrorDesc)
            points.visibility = View.GONE
            pointsText.visibility = View.GONE
        } else {
            image.setErrorDesc(testErrorDesc)
            points.visibility = View.VISIBLE
            pointsText.visibility = View.VISIBLE
        }
        // The error description is chosen before the image is set on each bind.
        image.setImage(item.image)
        // is_new is shown only when isChecked is 1, which is a separate flag from isChecking
        // above.
        itemView.findViewById<View>(R.id.is_new).visibility = if (item.isChecked == 1) View.VISIBLE else View.GONE
        moduleName.text = string(R.string.tests_test_tab)
    }
}
