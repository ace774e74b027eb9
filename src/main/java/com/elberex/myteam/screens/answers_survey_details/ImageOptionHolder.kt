package com.elberex.myteam.screens.answers_survey_details

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.myteam.widgets.ImageOptionComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A row of a question's details: a picture option of a question with one answer. */
class ImageOptionHolder(view: View, presenter: SurveyAnswersDetailsPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>(view, presenter) {

    /**
     * The row's layout must inflate to an ImageOptionComponentView; any other view makes this cast
     * throw.
     */
    override fun refreshState(data: ComponentData) = (itemView as ImageOptionComponentView).setData(data)
}
