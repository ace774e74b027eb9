/*
 * Shows a widget's last-active text in the widget_title view. ProfileDataAdapter creates this
 * holder for view type 14.
 */
package com.elberex.core.screens.profile.data

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.LastActiveData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

class LastActivityHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
    ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    /**
     * The data is cast to LastActiveData, so this holder only fits widgets carrying that kind of
     * data.
     */
    override fun refreshState(actualData: Widget?) {
        itemView.findViewById<TextView>(R.id.widget_title).text =
            (actualData?.data as LastActiveData).lastActive
    }
}
