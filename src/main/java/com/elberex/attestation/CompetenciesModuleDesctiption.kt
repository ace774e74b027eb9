/*
 * Describes the competencies module to the core module system, supplying a fixed numeric id, the
 * module name "competencies", a localized default title and the app icon, with dependencies
 * provided through injection.
 */
package com.elberex.attestation

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.string
import javax.inject.Inject

class CompetenciesModuleDesctiption @Inject constructor(context: Context, configurationManager: ConfigurationManager): ElberexModuleDescription(context, configurationManager, null) {
    override fun getId() = 19032019
    override fun getModuleName() = "competencies"

    override fun getDefaultTitle() = context.string(R.string.competencies_screen_title_text)

    override fun getDrawable() = R.drawable.ic_app_icon
}
