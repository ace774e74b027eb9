/*
 * Builders for WidgetList: varargs are copied into a new mutable list, while collections are
 * passed as they are.
 */
package com.elberex.core.view.results_widget

internal fun <T> widgetListOf(vararg items: T) = WidgetList(items.toMutableList())

internal fun <T> Collection<T>.toWidgetList() = WidgetList(this)
