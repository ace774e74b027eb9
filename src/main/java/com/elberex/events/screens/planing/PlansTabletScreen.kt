/*
 * Reuses the events tablet presenter and view with a plain Interactor, and only names the screen
 * classes that DualPaneScreen puts in the left and right panes.
 */
package com.elberex.events.screens.planing

import com.elberex.events.EventsRouter
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.events.EventsTabletPresenter
import com.elberex.events.screens.events.EventsTabletView
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Dual-pane plans tab: the plans on the left, the details of the chosen one on the right.
 */
class PlansTabletScreen @Inject constructor(
        presenter: EventsTabletPresenter,
        view: EventsTabletView,
        interactor: Interactor
) : DualPaneScreen<EventsRouter, EventsTabletPresenter, EventsTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    /**
     * The left pane lists the plans; the return type allows any Screen class.
     */
    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = PlansScreen::class.java

    /**
     * The right pane shows one event's details and is typed as EventDetailsScreen exactly.
     */
    override fun getRightScreenClass(): Class<EventDetailsScreen> = EventDetailsScreen::class.java
}
