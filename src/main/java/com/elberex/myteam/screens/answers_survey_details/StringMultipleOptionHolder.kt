package com.elberex.myteam.screens.answers_survey_details

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.myteam.widgets.StringMultipleOptionComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A row of a question's details: a text option of a question with several answers. */
class StringMultipleOptionHolder(view: View, presenter: SurveyAnswersDetailsPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>(view, presenter) {

    override fun refreshState(data: ComponentData) = (itemView as StringMultipleOptionComponentView).setData(data)
}
