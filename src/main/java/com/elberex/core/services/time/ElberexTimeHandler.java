package com.elberex.core.services.time;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * {@link TimeHandler} on the device clock and locale. {@link #getTime()} is in Unix seconds.
 * Every method that takes a time accepts Unix seconds, as the server sends them, or
 * milliseconds: values of 100 000 000 000 and more are read as milliseconds.
 */
@Singleton
public class ElberexTimeHandler implements TimeHandler {

    /**
     * Example: 1 700 000 000 (seconds) becomes 1 700 000 000 000, while a value already in
     * milliseconds stays as is. 100 000 000 000 ms falls in 1973, so millisecond times before then
     * would be read as seconds.
     */
    private static final long MILLIS_THRESHOLD = 100_000_000_000L;

    @Inject
    public ElberexTimeHandler() {
    }

    @Override
    public long getTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Hours and minutes in the device's 12 or 24 hour style.
     */
    @Override
    public String getTime(Context context, long time) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new Date(toMillis(time)));
    }

    @Override
    public String getFormattedTime(long time) {
        return format("HH:mm", time);
    }

    @Override
    public String getFormattedDate(long time) {
        return format("dd.MM.yyyy", time);
    }

    public String getDate(long time) {
        return getFormattedDate(time);
    }

    public String convertLongToDateString(long time) {
        return getFormattedDate(time);
    }

    @Override
    public String getDateWithYY(long time) {
        return format("dd.MM.yy", time);
    }

    public String getDateWithYear(Context context, long time) {
        return format("d MMMM yyyy", time);
    }

    public String getDateWithoutYear(Context context, long time) {
        return format("d MMMM", time);
    }

    /**
     * 0 morning (6-12 h), 1 day (12-18 h), 2 evening (18-24 h), 3 night (0-6 h), now.
     */
    @Override
    public int getDayTimeIndex() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 6) {
            return 3;
        }
        // Example: 14 h gives (14 - 6) / 6 = 1, and 23 h gives 2.
        return (hour - 6) / 6;
    }

    /**
     * Day of the week now, 0 for Monday to 6 for Sunday.
     */
    @Override
    public int getWeekTimeIndex() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2: Monday gives (2 + 5) % 7 = 0, and Sunday
        // gives (1 + 5) % 7 = 6.
        return (day + 5) % 7;
    }

    @Override
    public boolean isSameDay(long time1, long time2) {
        Calendar first = calendar(time1);
        Calendar second = calendar(time2);
        // Compared in the device's time zone, so the same two instants can be one day or two
        // depending on the zone.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole days from the time until now; 0 for a time today or in the future.
     */
    public int getCountDays(long time) {
        // Rounded, so a day with a daylight saving shift still counts as one.
        long days = Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(toMillis(time)))
                / (double) TimeUnit.DAYS.toMillis(1));
        // Future days give a negative count, clamped to 0.
        return (int) Math.max(0, days);
    }

    /**
     * "Today" or "Yesterday", else the date with the month name.
     */
    @Override
    public String getRelativeDate(Context context, long time) {
        return getRelativeDateWithoutDay(context, time);
    }

    public String getRelativeDateWithoutDay(Context context, long time) {
        String relative = todayOrYesterday(time);
        if (relative != null) {
            return relative;
        }
        return isThisYear(time) ? format("d MMMM", time) : format("d MMMM yyyy", time);
    }

    /**
     * Like {@link #getRelativeDateWithoutDay} but older dates also name the day of the week.
     */
    public String getRelativeDateWithDay(Context context, long time) {
        String relative = todayOrYesterday(time);
        if (relative != null) {
            return relative;
        }
        return isThisYear(time) ? format("EEEE, d MMMM", time) : format("EEEE, d MMMM yyyy", time);
    }

    public String getRelativeDateWithTime(Context context, long time) {
        return getRelativeDateWithoutDay(context, time) + ", " + getTime(context, time);
    }

    private String todayOrYesterday(long time) {
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        // The same-day test covers later today. The millis < now test keeps future dates from
        // being named "Yesterday".
        if (isSameDay(millis, now) || (millis < now && getCountDays(time) == 1)) {
            // With day resolution the text is "Today" or "Yesterday" in the device language.
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        return null;
    }

    private boolean isThisYear(long time) {
        return calendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String format(String pattern, long time) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe; the locale is
        // read at call time.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(time));
        return calendar;
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static long toMillis(long time) {
        // abs lets times before 1970 follow the same threshold.
        return Math.abs(time) >= MILLIS_THRESHOLD ? time : time * 1000L;
    }
}
