/*
 * Binds one KPI action row: the title, the points with their unit, and a line that joins the
 * action time and the description. Layout views are looked up again on every bind. Visibility is
 * set in both branches because holders are reused for different items. Clicks forward the holder's
 * current item to the presenter.
 */
package com.elberex.results.screens.kpi.details.adapter.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.KpiActionItem
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

class KpiDetailsActionHolder(view: View, presenter: KpiDetailsPresenter) : ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>(view, presenter) {

    private val timeHandler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    init {
        // The cast happens at click time, so the presenter gets whichever item was bound last.
        itemView.setOnClickListener { presenter.onKpiActionItemClick(actualData as KpiActionItem) }
    }

    override fun refreshState(actualData: KpiDetailsItem?) {
        val item = actualData as KpiActionItem
        itemView.findViewById<TextView>(R.id.kpi_action_title).text = item.title
        // A one-character unit is appended to the number, so 5 and "%" give "5%" with the unit
        // view hidden; longer units go into their own view.
        if (item.unit.length == 1) {
            itemView.findViewById<TextView>(R.id.kpi_action_points_unit).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.kpi_action_points).text = String.format(Locale.getDefault(), "%d%s", item.points, item.unit)
        } else {
            itemView.findViewById<TextView>(R.id.kpi_action_points).text = item.points.toString()
            itemView.findViewById<TextView>(R.id.kpi_action_points_unit).run {
                visibility = View.VISIBLE
                text = item.unit
            }
        }

        with(StringBuilder()) {
            if (item.kpiSettings.showKpiDates)
                append(timeHandler.getTime(itemView.context, item.update))
            item.description?.let { description ->
                if (description.isNotEmpty()) {
                    // The separator is added only when a time is already there, giving "<time>,
                    // text"; with dates turned off, the description stands alone.
                    if (length > 0) {
                        append(", ")
                    }
                    append(description)
                }
            }
            if (isEmpty())
                itemView.findViewById<TextView>(R.id.kpi_action_description).visibility = View.GONE
            else {
                itemView.findViewById<TextView>(R.id.kpi_action_description).run {
                    visibility = View.VISIBLE
                    text = this@with.toString()
                }
            }
        }
    }
}
