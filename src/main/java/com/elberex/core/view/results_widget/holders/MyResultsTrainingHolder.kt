/*
 * Binds one ResultData summary row. refreshState writes the not-started, failed and passed counts,
 * colours them, and calls initData to fill the arc chart and the title. The holder's TestType is
 * fixed by the adapter's view type when the holder is created, and it decides whether the failed
 * column shows and which ResultType a click reports. The title instead follows the data's own type
 * string.
 */
package com.elberex.core.view.results_widget.holders

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ResultType
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.SectorItem
import com.elberex.core.view.results_widget.ResultData
import com.elberex.screens.android.screen.list.ScreenViewHolder
import kotlinx.android.synthetic.main.item_widget_my_result_training.view.*

class MyResultsTrainingHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>, val testType: TestType) :
    ScreenViewHolder<ResultData, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    // Set once per holder by the adapter and never changed after construction.
    enum class TestType { TRAININGS, TESTS, INTERVIEWS, ALL }

    private fun initData(notStarted: Int, fail: Int, success: Int) {
        // The arc's maximum is the sum of all three counts, but only failed and passed get
        // sectors, so not-started has no sector of its own. For example, counts 2, 1 and 3 give a
        // maximum of 6 with sectors of 1 and 3.
        val total = notStarted + fail + success
        itemView.arc.setMaxCount(total.toFloat())

        itemView.arc.setValues(
            arrayListOf(
                SectorItem(itemView.context, R.color.wrong, fail.toFloat()),
                SectorItem(itemView.context, R.color.correct, success.toFloat())
            ), true
        )
        // The title comes from actualData.type, not from testType, and a type string other than
        // the four listed leaves the title unwritten in this call.
        when (actualData.type) {
            "trainings" -> itemView.title.text =
                String.format("%s, %s", itemView.context.getString(R.string.common_courses_text),
                    itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, total, total)
                )
            "tests" -> itemView.title.text =
                String.format("%s, %s",
                    itemView.context.getString(R.string.common_tests_text),
                    itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, total, total)
                )
            "interviews" -> itemView.title.text =
                String.format("%s, %s",
                    itemView.context.getString(R.string.common_surveys_text),
                    itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, total, total)
                )
            "all" -> itemView.title.text =
                String.format("%s, %s",
                    itemView.context.getString(R.string.myresults_stat_total_title_text),
                    itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, total, total)
                )
        }
    }

    override fun refreshState(actualData: ResultData) {
        val amount = actualData.amount

        initData(amount.notStarted, amount.fail, amount.success)
        itemView.not_started_count.text = amount.notStarted.toString()
        // Each count keeps its own colour unless it is zero, in which case setColor swaps in
        // emptyStatusTests.
        setColor(itemView.not_started_count, ContextCompat.getColor(itemView.context, R.color.highEmphasis), amount.notStarted)
        itemView.failed_count.text = amount.fail.toString()

        setColor(itemView.failed_count, ContextCompat.getColor(itemView.context, R.color.wrong), amount.fail)
        itemView.passed_count.text = amount.success.toString()
        setColor(itemView.passed_count, ContextCompat.getColor(itemView.context, R.color.correct), amount.success)
        // Both branches set visibility explicitly, so the view's earlier state never carries over.
        // Interviews have no failed column and no divider before it.
        when (testType) {
            TestType.INTERVIEWS -> {
                itemView.failed.visibility = View.GONE
                itemView.optional_divider.visibility = View.GONE
            }
            else -> {
                itemView.failed.visibility = View.VISIBLE
                itemView.optional_divider.visibility = View.VISIBLE
            }
        }
    }

    // A value of 0 gives emptyStatusTests whatever normalColor is, while a value of 5 keeps
    // normalColor.
    fun setColor(view: TextView, normalColor: Int, value: Int) {
        view.setTextColor(if (value == 0) ContextCompat.getColor(itemView.context, R.color.emptyStatusTests) else normalColor)
    }


    init {
        // A click reports the holder's TestType mapped to a ResultType, with ALL becoming None,
        // together with a fixed "results" key and a null second argument.
        itemView.setOnClickListener {
            val type = when (testType) {
                MyResultsTrainingHolder.TestType.TRAININGS -> ResultType.Training
                MyResultsTrainingHolder.TestType.TESTS -> ResultType.Test
                MyResultsTrainingHolder.TestType.INTERVIEWS -> ResultType.Survey
                MyResultsTrainingHolder.TestType.ALL -> ResultType.None
            }
            presenter.onWidgetClick("results", null, type)
        }
    }
}
