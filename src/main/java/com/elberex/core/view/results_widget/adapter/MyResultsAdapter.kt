/*
 * Shows result summaries from a WidgetList of ResultData, one row per entry. getItemViewType turns
 * each entry's type string into one of four constants, and onCreateViewHolder turns that constant
 * back into a MyResultsTrainingHolder with the matching TestType, so the two mappings have to be
 * kept in step.
 */
package com.elberex.core.view.results_widget.adapter

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.holders.MyResultsTrainingHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyResultsAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
    ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, ResultData,
            ScreenViewHolder<ResultData, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {

    /**
     * Assigning a new list redraws every row, but changing entries inside the current WidgetList
     * does not go through this setter and so does not notify the adapter.
     */
    var items: WidgetList<ResultData> = WidgetList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
    ): ScreenViewHolder<ResultData, BaseProfileMainPresenter<*, *, *, *, *>> {
        // Every view type shares this one layout, and only the TestType passed to the holder
        // differs.
        val itemView = inflateView(parent, R.layout.item_widget_my_result_training)
        // Any value other than 1 to 4 gets a TRAININGS holder.
        return when (type) {
            trainings -> MyResultsTrainingHolder(itemView, presenter, MyResultsTrainingHolder.TestType.TRAININGS)
            tests -> MyResultsTrainingHolder(itemView, presenter, MyResultsTrainingHolder.TestType.TESTS)
            interviews -> MyResultsTrainingHolder(itemView, presenter, MyResultsTrainingHolder.TestType.INTERVIEWS)
            all -> MyResultsTrainingHolder(itemView, presenter, MyResultsTrainingHolder.TestType.ALL)
            else -> MyResultsTrainingHolder(itemView, presenter, MyResultsTrainingHolder.TestType.TRAININGS)
        }
    }

    override fun getItem(position: Int): ResultData = items[position]

    override fun getItemViewType(position: Int): Int {
        // Matching is exact and case-sensitive, and an unrecognized string falls back to the base
        // adapter's view type.
        return when (items[position].type) {
            "trainings" -> trainings
            "tests" -> tests
            "interviews" -> interviews
            "all" -> all
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Values 1 to 4 are the view-type ids that both getItemViewType and onCreateViewHolder rely
     * on.
     */
    companion object {
        const val trainings = 1
        const val tests = 2
        const val interviews = 3
        const val all = 4
    }
}
