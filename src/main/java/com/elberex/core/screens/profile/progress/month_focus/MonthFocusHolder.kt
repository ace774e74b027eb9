/*
 * Hosts the month-focus widget group. It builds a MonthFocusAdapter from the module description
 * provider and the presenter. Each setItems replaces the adapter's whole list, and a tap on the
 * group itself does nothing.
 */
package com.elberex.core.screens.profile.progress.month_focus

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusAdapter
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.core.view.results_widget.WidgetList

class MonthFocusHolder (
        private val moduleDescriptionProvider: ModuleDescriptionProvider,
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : WidgetGroupHolder<MonthFocusAdapter, WidgetList<MonthFocus>>(view, presenter) {


    init {
        // Removes the left, top, right and bottom drawables from the title text.
        itemView.findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, null, null)
    }

    override fun setItems(items: WidgetList<MonthFocus>) {
        // The adapter's setter calls notifyDataSetChanged, so the whole list is redrawn.
        adapter.items = items
    }

    override fun createAdapter(): MonthFocusAdapter {
        return MonthFocusAdapter(moduleDescriptionProvider, presenter)
    }

    override fun onWidgetClick() {}

}
