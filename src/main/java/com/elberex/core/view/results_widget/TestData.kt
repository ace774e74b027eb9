package com.elberex.core.view.results_widget

/**
 * Data of the tests widget; deserialized whenever the object has a "tests" key.
 */
internal class TestData(val tests: Array<Test>) : WidgetData
