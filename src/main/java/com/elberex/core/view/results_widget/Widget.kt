/*
 * Dashboard widget entry whose data can be replaced after construction.
 */
package com.elberex.core.view.results_widget

open class Widget(val id: Int, val name: String, val order: Int, val type: String, var data: WidgetData)
