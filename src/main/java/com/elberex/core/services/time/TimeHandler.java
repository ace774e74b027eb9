/*
 * Declares clock and formatting operations that implementations provide: current time, time and
 * date strings, relative dates, day and week indexes, and same-day checks.
 */
package com.elberex.core.services.time;

import android.content.Context;

public interface TimeHandler {
    long getTime();

    String getTime(Context context, long time);

    String getFormattedTime(long time);

    String getFormattedDate(long time);

    int getDayTimeIndex();

    String getRelativeDate(Context context, long time);

    int getWeekTimeIndex();

    String getDateWithYY(long time);

    boolean isSameDay(long time1, long time2);
}
