/*
 * Binds the event details presenter, view and interactor into one Screen that runs under
 * EventsRouter and takes EventDetailsArguments.
 */
package com.elberex.events.screens.details

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class EventDetailsScreen @Inject constructor(
        presenter: EventDetailsPresenter,
        view: EventDetailsView,
        interactor: EventDetailsInteractor
) : Screen<EventsRouter, EventDetailsPresenter, EventDetailsView, EventDetailsInteractor, EventDetailsArguments>(presenter, view, interactor)
