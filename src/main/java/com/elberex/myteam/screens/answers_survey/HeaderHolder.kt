/*
 * Hands the header data to the row's own view by a cast, so the adapter must build this holder
 * around a SurveyHeaderComponentView; any other view fails with ClassCastException.
 */
package com.elberex.myteam.screens.answers_survey

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.view.SurveyHeaderComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The survey's header row.
 */
class HeaderHolder(view: View, presenter: SurveyAnswersPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersPresenter>(view, presenter) {
    override fun refreshState(data: ComponentData) = (itemView as SurveyHeaderComponentView).setData(data)
}
