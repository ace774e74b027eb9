/*
 * Row that casts its view to SurveyQuestionComponentView to show the data it is given.
 */
package com.elberex.myteam.screens.answers_survey

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.view.SurveyQuestionComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * A question with the employee's answer; a tap opens the question's details.
 */
class QuestionHolder(view: View, presenter: SurveyAnswersPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersPresenter>(view, presenter) {

    /**
     * The listener is set once per holder. adapterPosition is read at tap time, so the presenter
     * gets the row's current position, which can be NO_POSITION, -1, during layout changes.
     */
    init {
        itemView.setOnClickListener { presenter.onQuestionClick(adapterPosition) }
    }

    override fun refreshState(data: ComponentData) = (itemView as SurveyQuestionComponentView).setData(data)
}
