package com.elberex.myteam.screens.answers_survey_details

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.myteam.widgets.StringOptionComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A row of a question's details: a text option of a question with one answer. */
class StringOptionHolder(view: View, presenter: SurveyAnswersDetailsPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>(view, presenter) {

    override fun refreshState(data: ComponentData) = (itemView as StringOptionComponentView).setData(data)
}
