package com.elberex.core.view.results_widget

/**
 * The data of a profile widget; WidgetDataDeserializer picks the concrete type from the JSON keys.
 */
interface WidgetData
