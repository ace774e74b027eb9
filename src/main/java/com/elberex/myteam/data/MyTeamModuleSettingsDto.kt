package com.elberex.myteam.data

import com.google.gson.annotations.SerializedName

/**
 * The team module's settings in the company's configuration.
 */
class MyTeamModuleSettingsDto(@SerializedName("reports_available") val reportsAvailable: Int)
