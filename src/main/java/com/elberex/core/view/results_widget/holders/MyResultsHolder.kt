/*
 * Shows the results widget as cards. The adapter built with the presenter receives the widget's
 * list of results, and a click on the widget title asks the presenter to open the results screen
 * with no argument and ResultType.None.
 */
package com.elberex.core.view.results_widget.holders

import android.view.View
import com.elberex.core.data.ResultType
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.adapter.MyResultsAdapter

/**
 * The results widget: a card per kind of material.
 */
class MyResultsHolder(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : WidgetGroupHolder<MyResultsAdapter, WidgetList<ResultData>>(view, presenter) {

    override fun createAdapter(): MyResultsAdapter = MyResultsAdapter(presenter)

    /**
     * The title opens the results of every kind.
     */
    override fun onWidgetClick() {
        presenter.onWidgetClick("results", null, ResultType.None)
    }

    override fun setItems(items: WidgetList<ResultData>) {
        adapter.items = items
    }
}
