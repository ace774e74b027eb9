package com.elberex.core.services.events

/**
 * Body asking for particular events by id.
 */
class EventsRequest(val ids: IntArray)
