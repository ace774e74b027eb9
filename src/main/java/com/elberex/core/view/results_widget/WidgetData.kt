package com.elberex.core.view.results_widget

import java.io.Serializable

/**
 * The data of a profile widget; WidgetDataDeserializer picks the concrete type from the JSON keys.
 * Serializable, as the profile data table stores some of it whole.
 */
interface WidgetData : Serializable
