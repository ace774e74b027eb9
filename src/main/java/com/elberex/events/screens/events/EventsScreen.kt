package com.elberex.events.screens.events

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The list of the company's events, the first tab of the events home screen.
 */
class EventsScreen @Inject constructor(
        presenter: EventsPresenter,
        view: EventsAndroidView<EventsPresenter>,
        interactor: EventsInteractor
) : Screen<EventsRouter, EventsPresenter, EventsAndroidView<EventsPresenter>, EventsInteractor, ScreenArguments>(presenter, view, interactor)
