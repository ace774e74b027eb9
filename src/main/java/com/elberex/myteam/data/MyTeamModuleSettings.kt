package com.elberex.myteam.data

/**
 * The team module's settings as the app uses them.
 */
class MyTeamModuleSettings(val isReportsAvailable: Boolean)
