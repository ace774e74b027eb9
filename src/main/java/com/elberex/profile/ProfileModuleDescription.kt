/*
 * Describes this module to the ElberexModuleDescription base, which receives the injected context,
 * configuration manager and optional counter provider. The overrides give the "dashboard" name, a
 * localized title, the fixed id 43786 and a drawer icon.
 */
package com.elberex.profile

import android.content.Context

import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider

import javax.inject.Inject

class ProfileModuleDescription @Inject constructor(
        context: Context,
        configurationManager: ConfigurationManager,
        newMaterialCounterProvider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, newMaterialCounterProvider) {
    override fun getModuleName() = "dashboard"
    /**
     * Resolved from context on every call rather than once.
     */
    override fun getDefaultTitle(): String = context.getString(R.string.dashboard_screen_title_text)
    override fun getId() = 43786
    override fun getDrawable() = R.drawable.ic_drawer_dashboard
}
