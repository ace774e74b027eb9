package com.elberex.core.view.results_widget

/**
 * Data of the discover widget; deserialized whenever the object has a "discovers" key.
 */
class DiscoverData(val discovers: List<Discover>) : WidgetData
