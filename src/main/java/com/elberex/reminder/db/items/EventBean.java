/*
 * Maps an Event onto one ORMLite row and back again. The database generates the row id when the
 * row is created. setId lets a caller put an existing row's id on a bean, which ORMLite uses to
 * match that row.
 */
package com.elberex.reminder.db.items;

import com.elberex.data.Event;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of a kept event; at most one row per type and object.
 */
@DatabaseTable
public class EventBean {
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_OBJECT_ID = "object_id";

    /**
     * A bean built from an Event keeps id 0 until the database assigns one on create.
     */
    @DatabaseField(generatedId = true)
    protected int id;

    @DatabaseField(columnName = FIELD_TYPE)
    protected int type;

    @DatabaseField(columnName = FIELD_OBJECT_ID)
    protected int objectId;

    @DatabaseField
    protected long time;

    /**
     * The column is named explicitly, so the stored column is "reminded_seconds" rather than the
     * field's name.
     */
    @DatabaseField(columnName = "reminded_seconds")
    protected long remindedSeconds;

    public EventBean() {
    }

    public EventBean(Event event) {
        this.type = event.type;
        this.objectId = event.objectId;
        this.time = event.time;
        this.remindedSeconds = event.remindedSeconds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The id is not carried into the Event; the round trip keeps only type, object, time and
     * reminded seconds.
     */
    public Event toEvent() {
        return new Event(type, objectId, time, remindedSeconds);
    }
}
