/*
 * Backs a survey-answers list with an in-memory list of ComponentData and picks one of three
 * holder layouts per row from marker entries in each item's data map. The header sits at position
 * 0 and answers are inserted right after it, so showHeader must run before showAnswers. clearItems
 * empties the list so the pair can be repeated.
 */
package com.elberex.myteam.screens.answers_survey

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.EmptyComponent
import com.elberex.core.data.IsHeaderComponent
import com.elberex.core.inflate
import com.elberex.myteam.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class SurveyAnswersAdapter(presenter: SurveyAnswersPresenter) :
    ListAdapter<SurveyAnswersPresenter, ComponentData, ScreenViewHolder<ComponentData, SurveyAnswersPresenter>>(
        presenter
    ) {
    companion object {
        const val typeHeader = 1
        const val typeEmpty = 2
    }

    private val items = mutableListOf<ComponentData>()

    override fun getItem(position: Int): ComponentData = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * The header check comes first, so a row carrying both markers is shown as a header. Rows with
     * neither marker get the base adapter's type, which onCreateViewHolder maps to the question
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val isHeader = items[position].data[IsHeaderComponent::class.java]
        val isEmpty = items[position].data[EmptyComponent::class.java]
        return when {
            isHeader != null -> typeHeader
            isEmpty != null -> typeEmpty
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: SurveyAnswersPresenter
    ): ScreenViewHolder<ComponentData, SurveyAnswersPresenter> {
        val view: ScreenViewHolder<ComponentData, SurveyAnswersPresenter>
        when (type) {
            typeHeader -> {
                view = HeaderHolder(
                    parent.inflate(R.layout.item_survey_answers_header_holder),
                    presenter
                )
            }
            typeEmpty -> {
                view = EmptyHolder(
                    parent.inflate(R.layout.item_survey_answers_empty_holder),
                    presenter
                )
            }
            else -> {
                view = QuestionHolder(
                    parent.inflate(R.layout.item_survey_answers_question_holder),
                    presenter
                )
            }
        }
        return view
    }

    fun showHeader(headerComponentData: ComponentData) {
        // Inserting at index 0 shifts any existing rows down by one, so calling this twice leaves
        // two headers.
        items.add(0, headerComponentData)
        notifyItemInserted(0)
    }

    fun showAnswers(items: List<ComponentData>) {
        // addAll at index 1 throws IndexOutOfBoundsException on an empty list, so a header must
        // already be present. For example, with only a header, three answers land at positions 1
        // to 3.
        this.items.addAll(1, items)
        notifyItemRangeInserted(1, items.size)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
}
