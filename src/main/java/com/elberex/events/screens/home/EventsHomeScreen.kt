/*
 * Builds the tabbed events home, choosing tablet or phone pages and whether a plans tab exists.
 * Incoming arguments are then routed to the page that was selected last. The presenter reports
 * page changes through setPageSelected, which keeps lastScreenPosition in step so that
 * setArguments reaches the current page.
 */
package com.elberex.events.screens.home

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.events.EventsRouter
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.events.EventsScreen
import com.elberex.events.screens.events.EventsTabletScreen
import com.elberex.events.screens.planing.PlansScreen
import com.elberex.events.screens.planing.PlansTabletScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen

import javax.inject.Inject

class EventsHomeScreen
@Inject
constructor(presenter: EventsHomePresenter,
            view: EventsHomeView,
            interactor: EventsHomeInteractor,
            @IsTablet private val isTablet: Boolean
) : PagerAndroidScreen<EventsRouter, EventsHomePresenter, EventsHomeView, EventsHomeInteractor, ScreenArguments>(presenter, view, interactor) {
    // Index into screens of the page last reported as selected; it starts at the first page.
    private var lastScreenPosition = 0

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> {
        // Events is always the first page and plans the second, which is what showPlansTab's index
        // 1 depends on; without plans only one page exists.
        return if (presenter.getHasPlans())
            if (isTablet)
                arrayOf(EventsTabletScreen::class.java, PlansTabletScreen::class.java)
            else
                arrayOf(EventsScreen::class.java, PlansScreen::class.java)
        else
            if (isTablet)
                arrayOf(EventsTabletScreen::class.java)
            else
                arrayOf<Class<out Screen<*, *, *, *, *>>>(EventsScreen::class.java)
    }

    override fun setArguments(args: ScreenArguments?) {
        super.setArguments(args)
        // Detail arguments go to the right pane of the current page. Otherwise, when the stored
        // arguments are deep-link arguments, args go to its left pane. Both branches cast the
        // current page to DualPaneScreen.
        if (args is EventDetailsArguments)
            (screens[lastScreenPosition] as DualPaneScreen<*, *, *, *, *>).setArgumentsToRight(args)
        else if (arguments is DeeplinkEventsArguments)
            (screens[lastScreenPosition] as DualPaneScreen<*, *, *, *, *>).setArgumentsToLeft(args)
    }

    fun setPageSelected(position: Int) {
        lastScreenPosition = position
    }

    override fun construct() {
        super.construct()
        // Each page is constructed only after the pager itself.
        screens.forEach { it.construct() }
    }
}
