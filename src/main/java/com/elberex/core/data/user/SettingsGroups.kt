/*
 * Seven read-only string fields grouped into one value that can be passed wherever WidgetData is
 * expected.
 */
package com.elberex.core.data.user

import com.elberex.core.view.results_widget.WidgetData

class SettingsGroups(
        val region: String,
        val city: String,
        val position: String,
        val team: String,
        val department: String,
        val assignment: String,
        val role: String
) : WidgetData
