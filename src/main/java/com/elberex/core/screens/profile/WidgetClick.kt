package com.elberex.core.screens.profile

/**
 * Told of a tap on a dashboard widget or one of its items: the widget type ("rating", "badge",
 * "discover", ...), the item's id when it has one, the item itself, and a callback through which
 * the item can be updated after the tap is handled.
 */
interface WidgetClick {
    /**
     * Only the type is required; id, data and callback default to null for plain widget taps.
     */
    fun onWidgetClick(type: String, id: Int? = null, data: Any? = null, callback: ((Any) -> Unit)? = null)
}
