/*
 * Binds the header row: the item's points go into the title, and the balance title is shown or
 * hidden according to the KPI module's default settings. Those settings are read once per holder,
 * when it is constructed, not on each bind.
 */
package com.elberex.results.screens.kpi.details.adapter.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.common.KpiSettings
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.results.screens.kpi.details.adapter.KpiHeaderItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The parser and the configuration manager default to instances from the application assembly, so
 * callers may pass their own.
 */
class KpiDetailsHeader(view: View,
                       presenter: KpiDetailsPresenter,
                       moduleSettingsParser: ModuleSettingsParser = BaseApp.getApplication()
                               .assembly
                               .getInstance(ModuleSettingsParser::class.java),
                       configurationManager: ConfigurationManager = BaseApp.getApplication()
                               .assembly
                               .getInstance(ConfigurationManager::class.java)) : ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>(view, presenter) {

    /**
     * Round-trips the "kpi" module's defaultSettings through Gson, to JSON and back, to get a
     * typed KpiSettings.
     */
    private val kpiSettings: KpiSettings? = moduleSettingsParser
            .gson
            .fromJson(moduleSettingsParser
                    .gson
                    .toJson(configurationManager.getModule("kpi").defaultSettings),
                    KpiSettings::class.java)

    override fun refreshState(actualData: KpiDetailsItem?) {
        actualData as KpiHeaderItem
        itemView.findViewById<TextView>(R.id.header_title).text = actualData.points

        // When kpiSettings is null, the balance title view is left as it is; otherwise both
        // branches set its visibility, since the holder may be reused.
        kpiSettings?.run {
            if (showBalanceTitle) {
                itemView.findViewById<TextView>(R.id.balance_title).run {
                    visibility = View.VISIBLE
                    text = balanceTitle
                }
            } else {
                itemView.findViewById<TextView>(R.id.balance_title).visibility = View.GONE
            }
        }
    }
}
