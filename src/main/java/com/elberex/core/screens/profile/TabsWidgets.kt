package com.elberex.core.screens.profile

import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.Widget

/**
 * What the profile dashboard shows: the widgets of the progress tab, those of the data tab, and
 * the person in the header.
 */
class TabsWidgets(
        widgets: List<Widget>,
        val dataWidgets: List<Widget>,
        profileWidgetData: ProfileWidgetData
) {
    /**
     * The widgets passed in as the first argument are the progress tab's.
     */
    val progressWidgets: List<Widget> = widgets

    val profile: ProfileWidgetData = profileWidgetData
}
