/*
 * Base holder for month-focus cards. It fills in the module name from an optional description
 * once, at construction. The adapter labels each card with its position out of the total, and
 * subclasses supply refreshState.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription
import com.elberex.screens.android.screen.list.ScreenViewHolder

abstract class FocusHolder (
        description: AndroidModuleDescription?,
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ScreenViewHolder<MonthFocus, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    init {
        // A null description leaves module_name with whatever text the layout gives it.
        description?.let {
            itemView.findViewById<TextView>(R.id.module_name).text = description.title
        }
    }

    fun initPosition(current: Int, all: Int) {
        // MonthFocusAdapter calls this after each bind; for example, the third of five items shows
        // "3/5".
        itemView.findViewById<TextView>(R.id.list_position).text = "$current/$all"
    }

}
