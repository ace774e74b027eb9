/*
 * Turns an epoch-millisecond time into the parts an event date display needs: day of month, month
 * name, a time-and-weekday string and a same-day check. All getters read shared mutable Calendar
 * and Date instances, so setTarget must run before each read.
 */
package com.elberex.events.screens.details

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Singleton

@Singleton class EventsCalendarData {
    private val target: Calendar = Calendar.getInstance()
    private val now: Calendar = Calendar.getInstance()
    private val date = Date()
    private val months = DateFormatSymbols().months
    private val dateFormat = SimpleDateFormat("HH:mm, EEE", Locale.getDefault())

    /**
     * Also captures the current time, so isToday compares against the moment of this call, not the
     * moment of the read.
     */
    fun setTarget(time:Long) {
        date.time = time
        target.time = date
        now.timeInMillis = System.currentTimeMillis()
    }

    val targetDay: Int
        get() = target.get(Calendar.DAY_OF_MONTH)

    val targetMonthName: String get() {
        // Calendar.MONTH is zero-based, matching the months array, so 0 gives January in the
        // default locale.
        return months[target.get(Calendar.MONTH)]
    }

    val targetTimeString: String
        get() = String.format(Locale.getDefault(), "%s", dateFormat.format(date))

    /**
     * Both year and day of year must match. For example, 31 December of last year against 31
     * December of this year gives false.
     */
    val isToday: Boolean get() {
        return target.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
