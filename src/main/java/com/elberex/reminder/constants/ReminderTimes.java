/*
 * Timing constants for reminders: MINUTE is in milliseconds for Thread.sleep, while
 * MINUTE_IN_SECONDS and HOUR count seconds, so the two network times come to 1800 and 3600.
 */
package com.elberex.reminder.constants;

public final class ReminderTimes {
    public static final long MINUTE_IN_SECONDS      = 60;
    public static final long MINUTE                 = 60 * 1000L;
    public static final long HOUR                   = 3600;

    public static final long TIME_NETWORK_CHECK_NOTIFICATION_CONFIG = 30 * MINUTE_IN_SECONDS;
    public static final long TIME_NETWORK_FULL_SYNC = HOUR;

    public static final long TIME_LOCAL_CHECK_EVENT_STATUSES        = 15 * MINUTE;

    private ReminderTimes(){}
}
