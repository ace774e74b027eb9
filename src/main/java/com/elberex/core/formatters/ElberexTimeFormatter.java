/*
 * Turns second counts into display text for training durations and test timers, reading plural and
 * label strings from the Resources passed to the constructor. The two timer methods share
 * timeComponentsFrom, which splits a count into zero-padded hour, minute and second strings held
 * in the inner Time class. Its hasHours check picks which of two layouts gets formatted.
 */
package com.elberex.core.formatters;

import android.content.res.Resources;

import com.elberex.core.R;

public class ElberexTimeFormatter implements TimeFormatter {
    private Resources resources;

    public ElberexTimeFormatter(Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns a bare number with no unit. It gives the seconds part of userTime when
     * totalCourseTime is under 60, and whole minutes otherwise. Example: total 300 and user 125
     * give "2"; total 45 and user 30 give "30".
     */
    @Override
    public String formatTrainingUserTime(int userTime, int totalCourseTime) {
        int min = userTime / 60;
        int sec = userTime % 60;

        int totalMinutes = totalCourseTime / 60;
        if (totalMinutes == 0) {
            return String.valueOf(sec);
        } else {
            return String.valueOf(min);
        }
    }

    /**
     * Under a minute it uses the seconds plural with the count; otherwise it uses the minutes
     * plural with whole minutes, dropping the remainder. So 45 gives the seconds text for 45, and
     * 130 gives the minutes text for 2.
     */
    @Override
    public String formatTrainingTotalTime(int mediaTime) {
        int min = mediaTime / 60;
        int sec = mediaTime % 60;
        if (min == 0) {
            return resources.getQuantityString(R.plurals.common_android_cour_page_of_the_seconds_hint_text, sec, sec);
        } else {
            return resources.getQuantityString(R.plurals.common_android_cour_page_of_the_minutes_hint_text, min, min);
        }
    }

    @Override
    public String formatTimerTest(long timer) {
        Time time = timeComponentsFrom(timer);

        // hasHours is true when the hours text is empty or "00", and then only minutes and seconds
        // appear; otherwise all three parts are joined with colons.
        return time.hasHours() ?
                String.format("%1$s:%2$s", time.minutes, time.seconds) :
                String.format("%1$s:%2$s:%3$s", time.hours, time.minutes, time.seconds);
    }

    @Override
    public String formatRemainingTimerTest(long timer) {
        Time time = timeComponentsFrom(timer);

        return time.hasHours() ?
                String.format("%1$s %2$s:%3$s", resources.getString(R.string.common_remaining_time_text), time.minutes, time.seconds) :
                String.format("%1$s %2$s:%3$s:%4$s", resources.getString(R.string.common_remaining_time_text), time.hours, time.minutes, time.seconds);
    }

    /**
     * Example: 3725 splits into 1 h, 2 min and 5 s and yields "01", "02" and "05". Zero hours give
     * an empty string rather than "00", while minutes and seconds are always padded to two digits.
     */
    public Time timeComponentsFrom(long timer) {
        Long hours = timer / 3600;
        Long minutes = (timer % 3600) / 60;
        Long seconds = timer % 60;
        String hoursText = (hours >= 10) ? String.valueOf(hours) : (hours > 0 ? ("0" + hours) : "");
        String minutesText = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
        String secondsText = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;

        return new Time(hoursText, minutesText, secondsText);
    }

    private class Time {
        private String hours;
        private String minutes;
        private String seconds;

        public Time(String hours, String minutes, String seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public boolean hasHours() {
            return this.hours.equals("00") || this.hours.isEmpty();
        }
    }
}
