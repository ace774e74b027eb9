package com.elberex.profile

import android.content.Context

import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider

import javax.inject.Inject

/**
 * Registers the profile module under the "dashboard" name with the fixed id 43786.
 */
class ProfileModuleDescription @Inject constructor(
        context: Context,
        configurationManager: ConfigurationManager,
        newMaterialCounterProvider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, newMaterialCounterProvider) {
    override val moduleName = "dashboard"
    /**
     * Read through a getter, so the string is resolved from context on every access rather than
     * once.
     */
    override val defaultTitle: String
        get() = context.getString(R.string.dashboard_screen_title_text)
    override val id = 43786
    override val drawable = R.drawable.ic_drawer_dashboard
}
