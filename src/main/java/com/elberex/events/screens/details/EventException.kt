package com.elberex.events.screens.details

/**
 * A join or leave that the server refused, with the server's error code.
 */
class EventException(val code: Int) : Exception("Event error $code")
