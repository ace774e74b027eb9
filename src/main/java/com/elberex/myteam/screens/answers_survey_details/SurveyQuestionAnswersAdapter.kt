/*
 * Adapts one question's list of components to typed view holders. Each row type is chosen by
 * checking which component class the item carries. showQuestionAnswers replaces the adapter's own
 * copy of the list and redraws every row. getItemViewType picks a type constant, and
 * onCreateViewHolder maps that constant to the matching layout and holder. Anything unrecognised
 * falls through to the comment layout.
 */
package com.elberex.myteam.screens.answers_survey_details

import android.view.ViewGroup

import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageMultipleComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StringMultipleOptionComponent
import com.elberex.core.data.StringOptionComponent
import com.elberex.core.inflate
import com.elberex.myteam.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class SurveyQuestionAnswersAdapter (val presenter: SurveyAnswersDetailsPresenter) :
    ListAdapter<SurveyAnswersDetailsPresenter, ComponentData, ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter>>(
        presenter
    ) {
    /**
     * The view-type ids shared by getItemViewType and onCreateViewHolder; the two must stay in
     * step.
     */
    companion object {
        const val typeQuestion = 0
        const val typeStringOption = 1
        const val typeStringMultipleOption = 2
        const val typeImageOption = 3
        const val typeImageMultipleOption = 4
        const val typeComment = 5
    }

    /**
     * Holds a copy owned by the adapter, so later changes to the caller's list do not affect the
     * displayed rows.
     */
    private val items = mutableListOf<ComponentData>()

    /**
     * Clears before adding, so repeated calls replace the rows rather than append to them; an
     * empty list leaves no rows.
     */
    fun showQuestionAnswers(answers: List<ComponentData>) {
        items.clear()
        items.addAll(answers)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): ComponentData {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The else branch repeats typeComment, so an unexpected type still inflates a comment row
     * instead of failing.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        presenter: SurveyAnswersDetailsPresenter
    ): ScreenViewHolder<ComponentData, SurveyAnswersDetailsPresenter> {
        return when (viewType) {
            typeQuestion -> QuestionHolder(parent.inflate(R.layout.item_question_component), presenter)
            typeStringOption -> StringOptionHolder(parent.inflate(R.layout.item_string_option_component), presenter)
            typeStringMultipleOption -> StringMultipleOptionHolder(parent.inflate(R.layout.item_string_multiple_option_component), presenter)
            typeImageOption -> ImageOptionHolder(parent.inflate(R.layout.item_image_option_component), presenter)
            typeImageMultipleOption -> ImageMultipleOptionHolder(parent.inflate(R.layout.item_image_multiple_option_component), presenter)
            typeComment -> CommentHolder(parent.inflate(R.layout.item_comment_component), presenter)
            else -> CommentHolder(parent.inflate(R.layout.item_comment_component), presenter)
        }
    }

    /**
     * The checks run in order and the first match wins. An item holding both ProgressComponent and
     * StringOptionComponent becomes typeQuestion. A missing entry fails the is test, and an item
     * matching none of the checks becomes typeComment.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].data[ProgressComponent::class.java] is ProgressComponent -> typeQuestion
            items[position].data[StringOptionComponent::class.java] is StringOptionComponent -> typeStringOption
            items[position].data[StringMultipleOptionComponent::class.java] is StringMultipleOptionComponent -> typeStringMultipleOption
            items[position].data[ImageComponent::class.java] is ImageComponent -> typeImageOption
            items[position].data[ImageMultipleComponent::class.java] is ImageMultipleComponent -> typeImageMultipleOption
            else -> typeComment
        }
    }
}
