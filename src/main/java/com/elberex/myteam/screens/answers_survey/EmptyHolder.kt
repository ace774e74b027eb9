package com.elberex.myteam.screens.answers_survey

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The row that tells the survey has no answers; its text is in its layout.
 */
class EmptyHolder(view: View, presenter: SurveyAnswersPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersPresenter>(view, presenter) {
    /**
     * Nothing to bind: the text comes from the layout.
     */
    override fun refreshState(data: ComponentData) = Unit
}
