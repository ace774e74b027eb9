/*
 * Puts the comment text into the row, whose view must be a TextView.
 */
package com.elberex.myteam.screens.answers_survey_details

import android.view.View
import android.widget.TextView
import com.elberex.core.data.CommentComponent
import com.elberex.core.data.ComponentData
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The employee's comment to a question.
 */
class CommentHolder(view: View, presenter: SurveyAnswersDetailsPresenter) : ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>(view, presenter) {
    /**
     * The component is looked up by its class in the data map; a missing entry or one of another
     * type leaves the text null, which clears the row.
     */
    override fun refreshState(data: ComponentData) {
        (itemView as TextView).text = (data.data[CommentComponent::class.java] as? CommentComponent)?.comment
    }
}
