/*
 * Maps a Reminder, plus the event type it belongs to, onto one ORMLite row. The type lives only in
 * the row, so toReminder returns just the seconds and the message.
 */
package com.elberex.reminder.db.items;

import com.elberex.data.Reminder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of a reminder set for an event type.
 */
@DatabaseTable
public class ReminderBean {
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_SECONDS = "seconds";

    @DatabaseField(generatedId = true)
    protected int id;

    @DatabaseField(columnName = FIELD_TYPE)
    protected int type;

    /**
     * The column is named by the constant, so the provider's filter and sort use the same name as
     * the table.
     */
    @DatabaseField(columnName = FIELD_SECONDS)
    protected long seconds;

    @DatabaseField
    protected String message;

    public ReminderBean() {
    }

    /**
     * id stays 0 here until the database generates it on create.
     */
    public ReminderBean(int type, Reminder reminder) {
        this.type = type;
        this.seconds = reminder.seconds;
        this.message = reminder.message;
    }

    public Reminder toReminder() {
        return new Reminder(seconds, message);
    }
}
