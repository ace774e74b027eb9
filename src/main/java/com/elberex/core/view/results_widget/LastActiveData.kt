package com.elberex.core.view.results_widget

/**
 * Data of the last activity widget: the text it shows.
 */
class LastActiveData(val lastActive: String) : WidgetData
