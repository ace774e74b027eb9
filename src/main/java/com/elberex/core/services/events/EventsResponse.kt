/*
 * Payload of the events list response, holding the parsed events.
 */
package com.elberex.core.services.events

class EventsResponse(val events: List<EventDto>)
