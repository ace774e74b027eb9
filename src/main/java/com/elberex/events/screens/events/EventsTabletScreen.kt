/*
 * Builds the tablet form of the events section as two panes, with the events list on the left and
 * event details on the right. Construction runs the container's own setup first and then builds
 * the left pane before the right one. The title is read from a string resource through the view's
 * activity.
 */
package com.elberex.events.screens.events

import com.elberex.core.string
import com.elberex.events.EventsRouter
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class EventsTabletScreen
@Inject constructor(
        presenter: EventsTabletPresenter,
        view: EventsTabletView,
        interactor: Interactor
) : DualPaneScreen<EventsRouter, EventsTabletPresenter, EventsTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> {
        return EventsScreen::class.java
    }

    override fun getRightScreenClass(): Class<EventDetailsScreen> {
        return EventDetailsScreen::class.java
    }

    override fun construct() {
        super.construct()
        left.construct()
        right.construct()
    }

    val title: String
        get() = view.activity.string(R.string.events_section_title)
}
