package com.elberex.events.screens.details

import com.elberex.screens.ScreenArguments

/**
 * The id of the event whose details are shown.
 */
data class EventDetailsArguments(val id: Int) : ScreenArguments
