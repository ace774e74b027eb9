/*
 * Dashboard group for the user's tests. createAdapter builds a WidgetItemsAdapter whose rows are
 * TestHolder on item_widget_test, setItems feeds it the tests of TestData, and onWidgetClick
 * reports a tap on the group as a "test" click.
 */
package com.elberex.core.screens.profile.progress.tests

import android.view.View
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.WidgetItemsAdapter
import com.elberex.core.view.results_widget.Test
import com.elberex.core.view.results_widget.TestData

/**
 * The user's tests; the title opens the evaluations module.
 */
internal class TestsHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        WidgetGroupHolder<WidgetItemsAdapter<Test>, TestData>(view, presenter) {

    override fun createAdapter() = WidgetItemsAdapter<Test>(presenter, R.layout.item_widget_test) { view, presenter ->
        TestHolder(view, presenter)
    }

    override fun onWidgetClick() {
        // The id and data are null because the tap opens the module as a whole rather than one
        // test.
        presenter.onWidgetClick("test", null, null)
    }

    override fun setItems(items: TestData) {
        // toList builds a new list, and assigning it through the adapter's setter redraws all
        // rows.
        adapter.items = items.tests.toList()
    }
}
