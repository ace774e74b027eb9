/*
 * Binds a date row, showing the item's date as a capitalized relative date with the day, taken
 * from the shared time handler.
 */
package com.elberex.results.screens.kpi.details.adapter.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.StringUtils
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.KpiDateItem
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiDetailsDateHolder(view: View,
                           presenter: KpiDetailsPresenter)
    : ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>(view, presenter) {
    /**
     * Fetched from the application assembly once for each holder.
     */
    private val timeHandler: ElberexTimeHandler = BaseApp.getApplication()
            .assembly
            .getInstance(ElberexTimeHandler::class.java)

    override fun refreshState(actualData: KpiDetailsItem) {
        // This cast smart-casts actualData to KpiDateItem for the next line, and it throws
        // ClassCastException if another item type is bound.
        actualData as KpiDateItem
        itemView.findViewById<TextView>(R.id.kpi_details_date).text = StringUtils.capitalize(timeHandler
                .getRelativeDateWithDay(itemView.context, actualData.date))
    }
}
