package com.elberex.data;

/**
 * A reminder of an event type: the message shown once seconds have passed since the event.
 */
public class Reminder {
    /**
     * seconds counts from the event's time, which Event keeps in milliseconds. 60 here means
     * 60,000 ms after it.
     */
    public final long seconds;
    public final String message;

    public Reminder(long seconds, String message) {
        this.seconds = seconds;
        this.message = message;
    }
}
