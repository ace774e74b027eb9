package com.elberex.events.screens.home

import com.elberex.screens.ScreenArguments

/**
 * The id of the event a link opens.
 */
data class DeeplinkEventsArguments(val id: Int) : ScreenArguments
