/*
 * Builds one pager page per question, each page a RecyclerView with its own
 * SurveyQuestionAnswersAdapter wired to the shared presenter. showQuestion replaces the whole list
 * of questions and redraws the pager. instantiateItem inflates a page, lays it out in a grid,
 * fills it with that question's rows and adds it to the container. destroyItem removes the page
 * again, and the page view itself is the key the pager matches in isViewFromObject.
 */
package com.elberex.myteam.screens.answers_survey_details

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.inflate
import com.elberex.myteam.R

/**
 * One page a question: the question, its options and the comment; image options share a row by
 * the number of columns given, everything else takes a whole row.
 */
class QuestionPagerAdapter(
    private val presenter: SurveyAnswersDetailsPresenter,
    private val columns: () -> Int
) : PagerAdapter() {

    private val questions = mutableListOf<List<ComponentData>>()

    fun showQuestion(questions: List<List<ComponentData>>) {
        this.questions.clear()
        this.questions.addAll(questions)
        notifyDataSetChanged()
    }

    override fun getCount() = questions.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val list = container.inflate(R.layout.item_survey_question_page) as RecyclerView
        val adapter = SurveyQuestionAnswersAdapter(presenter)
        // The column count is read once per page, so a change affects only pages built after it.
        // With 3 columns an image option spans 1 of 3 and any other row spans all 3.
        val spans = columns()
        list.layoutManager = GridLayoutManager(container.context, spans).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = when (adapter.getItemViewType(position)) {
                    SurveyQuestionAnswersAdapter.typeImageOption, SurveyQuestionAnswersAdapter.typeImageMultipleOption -> 1
                    else -> spans
                }
            }
        }
        list.adapter = adapter
        adapter.showQuestionAnswers(questions[position])
        container.addView(list)
        return list
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
