package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Row telling that the dashboard is being brought up to date, under the widget's name.
 */
class SyncHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    override fun refreshState(actualData: Widget) {
        // An empty widget name falls back to the default sync text.
        itemView.findViewById<TextView>(R.id.title).text =
                if (actualData.name.isEmpty()) itemView.context.getString(R.string.dashboard_sync_text) else actualData.name
    }
}
