/*
 * Reads stored EventDto rows through the EventsDao and adds events to the device calendar. Filter
 * queries build a where clause on the DAO and run it directly. The calendar path picks a calendar
 * id through the calendar content provider, inserts the event, then inserts a reminder keyed by
 * the new event's id.
 */
package com.elberex.events.services

import android.content.ContentValues
import android.provider.CalendarContract
import com.elberex.core.app.BaseApp
import com.elberex.core.services.events.EventDto
import com.elberex.objectstore.DaoExtender
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsProvider @Inject constructor(
    dao: EventsDao
) : DaoExtender<Int, EventDto>(dao, EventDto::class.java) {

    val hasPlans: Boolean
        get() {
            return try {
                // Counts rows whose startDate equals 0; any error during the query yields false
                // instead of propagating.
                dao.queryBuilder().where().eq("startDate", 0).countOf() > 0
            } catch (ignored: Throwable) {
                false
            }
        }

    fun getList(filters: List<Int>?): List<EventDto> {
        // A null filter list means no filtering and returns every stored event.
        if (filters == null) {
            return list
        }

        val builder = dao.queryBuilder()
        val where = builder.where()

        // Each group falls back to its second value when its first code is absent, so [3] gives
        // type 2 and visit_type 2, and an empty list gives the same.
        val isFreeSelected = filters.contains(4)
        val isPaidSelected = filters.contains(3)
        val isEnglishSelected = filters.contains(1)
        val isRussianSelected = filters.contains(2)

        // Both conditions are joined with AND; for example [1, 2, 4] matches visit_type 1 or 2
        // together with type 1.
        return where.and(
            if (isEnglishSelected) {
                if (isRussianSelected) {
                    where.eq("visit_type", 1).or()
                        .eq("visit_type", 2)
                } else {
                    where.eq("visit_type", 1)
                }
            } else {
                where.eq("visit_type", 2)
            },
            if (isFreeSelected) {
                if (isPaidSelected)
                    where.eq("type", 1).or().eq("type", 2)
                else
                    where.eq("type", 1)
            } else where.eq("type", 2)
        ).query()
    }

    fun getDate(id: Int): Long {
        // Only endDate is selected; an id with no row gives 0.
        val dto = dao.queryBuilder().selectColumns("endDate").where().idEq(id).queryForFirst()
        return dto?.endDate ?: 0
    }

    /**
     * Returns the new calendar event id as a string, or null when no visible calendar is found.
     */
    fun addEventToCalendar(event: EventDto) : String? {
        val projection = arrayOf(CalendarContract.Calendars._ID)
        val application = BaseApp.getApplication()
        val contentResolver = application.contentResolver
        val timeZone = TimeZone.getDefault()

        // First tries the visible primary calendar with the lowest id.
        var cursor = contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            "visible = 1 AND isPrimary=1",
            null,
            CalendarContract.Calendars._ID + " ASC"
        )

        var calIdHas: Long

        // Fall back to any visible calendar when there is no primary one
        if (cursor!!.count <= 0) {
            cursor = contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                projection,
                "visible = 1",
                null,
                CalendarContract.Calendars._ID + " ASC"
            )
        }
        if (cursor!!.moveToFirst()) {
            calIdHas = cursor.getLong(0)
            val cr = contentResolver
            val values = ContentValues()

            // Stored values are multiplied by 1000, turning seconds into the milliseconds the
            // calendar provider expects; 1700000000 becomes 1700000000000.
            values.put(CalendarContract.Events.DTSTART, 1000L * event.startDate)
            values.put(CalendarContract.Events.DTEND, 1000L * event.endDate)
            values.put(CalendarContract.Events.TITLE, event.name)
            values.put(CalendarContract.Events.DESCRIPTION, event.description)
            values.put(CalendarContract.Events.CALENDAR_ID, calIdHas)
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

            val uri = cr.insert(CalendarContract.Events.CONTENT_URI, values)
            // This branch closes the cursor here, and the no-calendar branch closes it just before
            // returning null.
            cursor.close()

            // The URI returned by the insert ends with the new event id, which the reminder row
            // refers to.
            val eventId = uri!!.lastPathSegment
            val cv = ContentValues()

            // Reminder one day (1440 minutes) before the event
            cv.put(CalendarContract.Reminders.EVENT_ID, eventId)
            cv.put(CalendarContract.Reminders.MINUTES, 1440)

            contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, cv)

            return eventId
        }
        cursor.close()
        return null
    }
}
