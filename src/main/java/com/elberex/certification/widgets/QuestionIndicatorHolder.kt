/*
 * Sets the row view's selected, activated and enabled flags by whether its status appears in the
 * adapter's three arrays; e.g. status 0 gives unselected, activated and enabled.
 */
package com.elberex.certification.widgets

import android.support.v7.widget.RecyclerView
import android.view.View

class QuestionIndicatorHolder(view: View) : RecyclerView.ViewHolder(view) {
	fun updateStatus(status: Int) {
		itemView.isSelected = QuestionIndicatorAdapter.answered.contains(status)
		itemView.isActivated = QuestionIndicatorAdapter.correct.contains(status)
		itemView.isEnabled = QuestionIndicatorAdapter.hideAnswers.contains(status)
	}
}
