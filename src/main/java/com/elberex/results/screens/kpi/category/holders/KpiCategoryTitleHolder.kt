/*
 * Binds the header row of the KPI category list: the "all actions" title, an optional balance
 * title with its points label, and the data period. Titles and flags come from the item's
 * kpiSettings, and the period comes from its startUpdate and lastUpdate. Tapping the all-actions
 * area calls the presenter's onAllActionsClick.
 */
package com.elberex.results.screens.kpi.category.holders

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.R
import com.elberex.results.screens.kpi.category.KpiCategoriesPresenter
import com.elberex.results.screens.kpi.category.KpiCategoryItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiCategoryTitleHolder(
    view: View,
    presenter: KpiCategoriesPresenter
) : ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter>(view, presenter) {

    val timeHandler = BaseApp.getApplication()
        .assembly
        .getInstance(ElberexTimeHandler::class.java)

    init {
        // Attached once at creation, because it depends only on the presenter and not on the bound
        // item.
        itemView.findViewById<RelativeLayout>(R.id.all_actions).setOnClickListener { presenter.onAllActionsClick() }
    }

    override fun refreshState(actualData: KpiCategoryItem) {
        val data = actualData.kpiSettings
        itemView.findViewById<TextView>(R.id.all_actions_title).text = data.allActionsTitle
        // One flag shows or hides the points label and the balance title together.
        if (data.showBalanceTitle) {
            itemView.findViewById<TextView>(R.id.points_count).visibility = VISIBLE
            itemView.findViewById<TextView>(R.id.balance_title).visibility = VISIBLE
            itemView.findViewById<TextView>(R.id.balance_title).text = data.balanceTitle
        } else {
            itemView.findViewById<TextView>(R.id.balance_title).visibility = GONE
            itemView.findViewById<TextView>(R.id.points_count).visibility = GONE
        }
        // The "all actions" row is selected when no category is chosen
        itemView.findViewById<RelativeLayout>(R.id.all_actions).isSelected = presenter.isSelected(null)
        // The unit text is set even when the label is hidden, so it is already filled if the flag
        // is turned on later.
        itemView.findViewById<TextView>(R.id.points_count).text = actualData.totalAmountUnit

        // The range is hidden only when both timestamps are zero. If just one is zero, it is still
        // formatted.
        if (actualData.lastUpdate == 0L && actualData.startUpdate == 0L) {
            itemView.findViewById<TextView>(R.id.date_round).visibility = GONE
        } else {
            itemView.findViewById<TextView>(R.id.date_round).visibility = VISIBLE
            // The start date is formatted without the year and the end date with it. These fill
            // the two placeholders of the period string resource.
            itemView.findViewById<TextView>(R.id.date_round).text = String.format(
                itemView.context.getString(
                    com.elberex.core.R.string.myresults_kpi_data_for_period_from_s_to_s_text,
                    timeHandler.getDateWithoutYear(itemView.context, actualData.startUpdate),
                    timeHandler.getDateWithYear(itemView.context, actualData.lastUpdate)
                )
            )
        }
    }
}
