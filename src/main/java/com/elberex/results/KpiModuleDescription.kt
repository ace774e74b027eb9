/*
 * Describes the kpi module to the base module system: a fixed id and name, a title read from
 * string resources through the Context, and -1 from getDrawable.
 */
package com.elberex.results

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

class KpiModuleDescription @Inject constructor(context: Context, val configurationManager: ConfigurationManager) : ElberexModuleDescription(context, configurationManager, null) {
    override fun getId(): Int = 290319
    override fun getModuleName(): String = "kpi"
    override fun getDefaultTitle(): String {
        return context.getString(R.string.myresults_kpi_subsection_title)
    }
    override fun getDrawable(): Int = -1
}
