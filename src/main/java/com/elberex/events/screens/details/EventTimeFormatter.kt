package com.elberex.events.screens.details

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Singleton

/**
 * Formats a time in milliseconds as its day ("5 March") and its time of day ("18:30").
 */
@Singleton
class EventTimeFormatter {
    /**
     * The locale is fixed when the instance is made, so a later change of device locale is not
     * picked up.
     */
    private val dayFormat = SimpleDateFormat("d MMMM", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun formatDay(time: Long): String = dayFormat.format(Date(time))

    fun formatTime(time: Long): String = timeFormat.format(Date(time))
}
