/*
 * Offline-typed placeholder widget with empty data; reason holds TYPE_OFFLINE or TYPE_EMPTY.
 */
package com.elberex.core.view.results_widget

internal class OfflineWidget(val reason: Int) : Widget(0, offline, -1, offline, object : WidgetData {}) {
    companion object {
        const val TYPE_OFFLINE = 0
        const val TYPE_EMPTY = 1
    }
}
