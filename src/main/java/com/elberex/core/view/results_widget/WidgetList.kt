package com.elberex.core.view.results_widget

/**
 * A list that is itself widget data, for widgets whose data is a JSON array.
 */
class WidgetList<T>(items: Collection<T> = emptyList()) : ArrayList<T>(items), WidgetData
