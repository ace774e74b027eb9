/*
 * Binds a month-focus interview card with an image, a name, a question count with its plural
 * label, and a fixed interview tab title. The survey button sends "month_focus" with the entityId
 * of actualData and a plain PairData tagged "interview". Unlike the discover and info cards, it
 * hands over only the id and not the item.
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
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusInterview(description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : FocusHolder(description, view, presenter) {

    private val name: TextView = itemView.findViewById(R.id.name)
    private val questionCount: TextView = itemView.findViewById(R.id.question_count)
    private val questionText: TextView = itemView.findViewById(R.id.question_text)
    private val image: ElberexImageView = itemView.findViewById(R.id.image)
    private val moduleName: TextView = itemView.findViewById(R.id.module_name)

    init {
        // actualData is read when the button is clicked, not when the listener is set, so the id
        // belongs to whichever item was last bound.
        itemView.findViewById<ElberexButton>(R.id.go_to_survey).setOnClickListener {
            presenter.onWidgetClick("month_focus", actualData.entityId, PairData("interview"))
        }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        name.text = item.name
        questionCount.text = item.questionCount.toString()
        // questionCount is passed both as the quantity that picks the plural form and as the
        // format argument, so the label agrees with the number shown beside it.
        questionText.text = quantityString(R.plurals.common_details_question_without_count_text,
                item.questionCount, item.questionCount)
        moduleName.text = string(R.string.tests_interview_tab)
    }
}
