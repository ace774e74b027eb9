package com.elberex.core.services.events

/**
 * Answer to joining or leaving an event: the event as it is now.
 */
class EventResponse(val event: EventDto)
