/*
 * View holder for the KPI results widget. Its init routes clicks to the presenter as "kpi", and
 * refreshState fills the title and text from a Widget whose data is a KpiInformation.
 */
package com.elberex.core.screens.kpi.widget

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiWidgetHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    /**
     * Runs once per holder: it hides the image container, and both the title and the whole widget
     * send the same "kpi" click.
     */
    init {
        itemView.apply {
            findViewById<RelativeLayout>(R.id.image_container).visibility = View.GONE
            findViewById<TextView>(R.id.widget_title).setOnClickListener { presenter.onWidgetClick("kpi") }
            findViewById<View>(R.id.widget).setOnClickListener { presenter.onWidgetClick("kpi") }
        }
    }

    override fun refreshState(actualData: Widget) {
        itemView.apply {
            // An empty name falls back to the KPI subsection title string resource.
            findViewById<TextView>(R.id.widget_title).text = if (actualData.name.isEmpty()) context.getString(R.string.myresults_kpi_subsection_title) else actualData.name
            val data = actualData.data
            // With any other data type, the title and description text views are left as they
            // were.
            if (data is KpiInformation) {
                val builder = java.lang.StringBuilder()
                (0 until data.kpis.size).forEach {
                    builder.append(data.kpis[it].name)
                    if (it != data.kpis.size - 1) {
                        builder.append(", ")
                    }
                }
                // With showBalanceTitle set, the info string takes a one-line title and the names
                // go below it; otherwise the description is hidden and the names get a two-line
                // title.
                if (data.kpiSettings.showBalanceTitle) {
                    findViewById<TextView>(R.id.description).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.title).maxLines = 1
                    findViewById<TextView>(R.id.title).text = data.infoString
                    findViewById<TextView>(R.id.description).text = builder.toString()
                } else {
                    findViewById<TextView>(R.id.description).visibility = View.GONE
                    findViewById<TextView>(R.id.title).maxLines = 2
                    findViewById<TextView>(R.id.title).text = builder.toString()
                }
            }
        }
    }
}
