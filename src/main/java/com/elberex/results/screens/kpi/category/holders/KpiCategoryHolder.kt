/*
 * Binds one KPI category row: refreshState shows the title, the total amount with its unit and a
 * description line, and marks the row selected when the presenter reports this id as selected.
 * Tapping the row sends the bound category id to the presenter. setDescription runs last and hides
 * the description, shows a "nothing yet" text, or shows the last amount followed by a relative
 * date from the time handler.
 */
package com.elberex.results.screens.kpi.category.holders

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.results.R
import com.elberex.results.screens.kpi.category.KpiCategoriesPresenter
import com.elberex.results.screens.kpi.category.KpiCategoryItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiCategoryHolder(
    view: View,
    presenter: KpiCategoriesPresenter
) : ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter>(view, presenter) {

    /**
     * Fetched from the application's assembly once per holder and used only to format the last
     * update time.
     */
    val timeHandler = BaseApp.getApplication()
        .assembly
        .getInstance(ElberexTimeHandler::class.java)

    init {
        // The listener is set once, but it reads actualData at tap time, so a recycled holder
        // reports the id of the item bound at that moment.
        itemView.setOnClickListener {
            presenter.onKpiCategoryClick(actualData.id)
        }
    }

    override fun refreshState(actualData: KpiCategoryItem) {
        itemView.isSelected = presenter.isSelected(actualData.id)
        itemView.findViewById<TextView>(R.id.category_title).text = actualData.title

        // A single-character unit is printed right after the amount instead of in its own view
        if (actualData.totalAmountUnit.length == 1) {
            itemView.findViewById<TextView>(R.id.category_amount_unit).visibility = GONE
            itemView.findViewById<TextView>(R.id.category_amount).text = String.format("%d%s", actualData.totalAmount, actualData.totalAmountUnit)
        } else {
            // Each branch sets visibility, because a recycled view may keep the state of the
            // previous item.
            itemView.findViewById<TextView>(R.id.category_amount_unit).visibility = VISIBLE
            itemView.findViewById<TextView>(R.id.category_amount).text = actualData.totalAmount.toString()
            itemView.findViewById<TextView>(R.id.category_amount_unit).text = actualData.totalAmountUnit
        }
        setDescription(actualData)
    }

    fun setDescription(data: KpiCategoryItem) {
        val stringBuilder = StringBuilder()

        if (data.kpiSettings.showKpiDates) {
            itemView.findViewById<TextView>(R.id.category_description).visibility = VISIBLE

            // A lastUpdate of zero means no update has happened yet.
            if (data.lastUpdate == 0L) {
                itemView.findViewById<TextView>(R.id.category_description).text = stringBuilder
                    .append(string(com.elberex.core.R.string.myresults_kpi_nothing_yet_text))
                    .toString()
            } else {
                // Same single-character rule as the total: 5 with "k" gives "5k, ", while a longer
                // unit is joined with a space. The trailing comma separates the amount from the
                // date added next.
                if (actualData.lastAmountUnit?.length == 1) {
                    stringBuilder.append("${data.lastAmount}${actualData.lastAmountUnit}, ")
                } else {
                    stringBuilder.append("${data.lastAmount} ${actualData.lastAmountUnit}, ")
                }
                itemView.findViewById<TextView>(R.id.category_description).text = stringBuilder.append(
                    timeHandler.getRelativeDateWithTime(
                        itemView.context, data.lastUpdate
                    )
                ).toString()
            }
        } else {
            itemView.findViewById<TextView>(R.id.category_description).visibility = GONE
        }
    }
}
