package com.elberex.events.services

import android.content.Context
import com.elberex.core.events.AndroidAppEventBus
import com.elberex.core.events.AppEvent
import com.elberex.core.services.events.EventDto
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bus of the events screens: the list, the plans and the details hear of an event changed on
 * another of them. One instance is shared by every screen.
 */
@Singleton
class EventsUpdateBus @Inject constructor(context: Context) : AndroidAppEventBus(context)

/**
 * The event as the server answered it; refreshView asks the details to redraw it.
 */
class EventUpdateListEvent(val event: EventDto, val refreshView: Boolean) : AppEvent()

/**
 * The selected event is no longer in the list shown.
 */
class EventUnSelectEvent : AppEvent()

/**
 * This is sent when the list shown becomes empty or stops being empty; isEmpty says which.
 */
class EventListEmptyEvent(val isEmpty: Boolean) : AppEvent()
