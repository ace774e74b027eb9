/*
 * Contract for turning second counts into display text for training durations and test timers.
 */
package com.elberex.core.formatters;

public interface TimeFormatter {
    String formatTrainingUserTime(int userTime, int totalCourseTime);
    String formatTrainingTotalTime(int totalCourseTime);
    String formatTimerTest(long timer);
    String formatRemainingTimerTest(long timer);
}
