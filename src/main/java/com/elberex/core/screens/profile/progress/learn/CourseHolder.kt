/*
 * Dashboard group for the user's courses. createAdapter builds a WidgetItemsAdapter whose rows are
 * CoursesItemHolder on item_widget_course, setItems feeds it the trainings, and onWidgetClick
 * reports a tap on the group as a "training" click.
 */
package com.elberex.core.screens.profile.progress.learn

import android.view.View
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.WidgetItemsAdapter
import com.elberex.core.view.results_widget.TrainingData
import com.elberex.core.view.results_widget.TrainingItem

/**
 * The user's courses; the title opens the trainings module.
 */
internal class CourseHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        WidgetGroupHolder<WidgetItemsAdapter<TrainingItem>, TrainingData>(view, presenter) {

    override fun createAdapter() = WidgetItemsAdapter<TrainingItem>(presenter, R.layout.item_widget_course) { view, presenter ->
        CoursesItemHolder(view, presenter)
    }

    override fun onWidgetClick() {
        // The id and data are null because the tap opens the module as a whole rather than one
        // course.
        presenter.onWidgetClick("training", null, null)
    }

    override fun setItems(items: TrainingData) {
        // toList builds a new list, and assigning it through the adapter's setter redraws all
        // rows.
        adapter.items = items.trainings.toList()
    }
}
