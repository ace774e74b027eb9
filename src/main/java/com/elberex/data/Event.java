package com.elberex.data;

/**
 * Something that happened and may call for reminders: its type, the object it is about (0 when
 * none), when it happened (milliseconds) and how many seconds after it the last reminder was shown
 * (-1 while none was).
 */
public class Event {
    public final int type;
    public final int objectId;
    public final long time;
    /**
     * This is the only field that can change after construction, as reminders are shown.
     */
    public long remindedSeconds;

    public Event(int type, int objectId, long time, long remindedSeconds) {
        this.type = type;
        this.objectId = objectId;
        this.time = time;
        this.remindedSeconds = remindedSeconds;
    }

    public Event(int type, int objectId, long time) {
        this(type, objectId, time, -1);
    }
}
