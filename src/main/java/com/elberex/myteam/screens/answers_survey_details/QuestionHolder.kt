package com.elberex.myteam.screens.answers_survey_details

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.myteam.widgets.QuestionComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A row of a question's details: the question, whose picture opens on a tap. */
class QuestionHolder(view: View, presenter: SurveyAnswersDetailsPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>(view, presenter) {

    /**
     * Set once per holder, not per bind; a tap hands the tapped image to the presenter, which
     * shows it.
     */
    init {
        (itemView as QuestionComponentView).setOnImageClickListener { presenter.onImageClick(it) }
    }

    override fun refreshState(data: ComponentData) = (itemView as QuestionComponentView).setData(data)
}
