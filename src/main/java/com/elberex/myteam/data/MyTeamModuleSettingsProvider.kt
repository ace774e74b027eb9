/*
 * Resolves the team module settings once, at construction, from the "team" entry of the app's
 * ConfigurationManager. A reportsAvailable value of 1 enables reports; any other value, or missing
 * settings, disables them.
 */
package com.elberex.myteam.data

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager

class MyTeamModuleSettingsProvider {
    private val configurationManager: ConfigurationManager =
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    var settings: MyTeamModuleSettings

    init {
        val dto =
            configurationManager.getModuleSettings("team", MyTeamModuleSettingsDto::class.java)
        settings = dto?.run { MyTeamModuleSettings(reportsAvailable == 1) } ?: getDefault()
    }

    private fun getDefault() = MyTeamModuleSettings(false)
}
