package com.elberex.events.screens.details

/**
 * List item for the event's schedule.
 */
class TimetableItem(val timetable: String)
