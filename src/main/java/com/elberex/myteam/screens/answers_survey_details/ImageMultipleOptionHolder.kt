package com.elberex.myteam.screens.answers_survey_details

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.myteam.widgets.ImageMultipleOptionComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A row of a question's details: a picture option of a question with several answers. */
class ImageMultipleOptionHolder(view: View, presenter: SurveyAnswersDetailsPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>(view, presenter) {

    /**
     * The row's layout must inflate to an ImageMultipleOptionComponentView, or this cast throws on
     * every bind.
     */
    override fun refreshState(data: ComponentData) = (itemView as ImageMultipleOptionComponentView).setData(data)
}
