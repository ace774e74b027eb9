/*
 * Fills the placeholder row of the dashboard list with one of two messages, chosen from the widget
 * the row is bound to each time the list redraws it.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Stands for the widgets when there are none to show: offline, or nothing on the dashboard yet.
 */
class OfflineHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    override fun refreshState(actualData: Widget) {
        // Any widget that is not an OfflineWidget gives null here and counts as not empty, so it
        // shows the offline text; only reason TYPE_EMPTY shows the empty text.
        val isEmpty = (actualData as? OfflineWidget)?.reason == OfflineWidget.TYPE_EMPTY
        itemView.findViewById<TextView>(R.id.title).setText(
                if (isEmpty) R.string.dashboard_empty_text else R.string.dashboard_offline_text)
    }
}
