package com.elberex.events.screens.planing

import com.elberex.events.EventsRouter
import com.elberex.events.screens.events.EventsInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The events without a date, the plans tab of the events home screen.
 */
class PlansScreen @Inject constructor(
        presenter: PlansPresenter,
        view: PlansView,
        interactor: EventsInteractor
) : Screen<EventsRouter, PlansPresenter, PlansView, EventsInteractor, ScreenArguments>(presenter, view, interactor)
