package com.elberex.core.view.results_widget

/**
 * Data of the team widget; deserialized whenever the object has a "users" key.
 */
internal class MyTeamData(val users: List<User>) : WidgetData
