/*
 * Wraps the ORMLite DAO for EventBean rows, storing Event values as beans and turning beans back
 * into events on every read. saveEvent first looks up a kept row by type and object id, and
 * deleteEvent relies on the same lookup, so each type and object pair is handled as one row.
 */
package com.elberex.reminder.db;

import com.elberex.data.Event;
import com.elberex.objectstore.DaoExtender;
import com.elberex.reminder.db.items.EventBean;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The kept events, in the reminders database. SQL failures are logged and read as no events.
 */
public class EventsProvider extends DaoExtender<Integer, EventBean> {

    public EventsProvider(RemindersDbHelper dbHelper) throws SQLException {
        super(dbHelper, EventBean.class);
    }

    public List<Event> getEvents() {
        return toEvents(getList());
    }

    public List<Event> getEvents(int type) {
        try {
            QueryBuilder<EventBean, Integer> qb = getDao().queryBuilder();
            // SelectArg binds the type as a query argument instead of writing it into the SQL
            // text.
            qb.where().eq(EventBean.FIELD_TYPE, new SelectArg(type));
            return toEvents(qb.query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Adds the event, or replaces the kept event of the same type and object.
     */
    public void saveEvent(Event event) {
        EventBean bean = new EventBean(event);
        EventBean kept = findBean(event.type, event.objectId);
        if (kept != null) {
            // Reusing the kept row's id gives the new bean the same key as that row instead of a
            // fresh one.
            bean.setId(kept.getId());
        }
        addObject(bean);
    }

    public void deleteEvents(int type) {
        try {
            DeleteBuilder<EventBean, Integer> db = getDao().deleteBuilder();
            db.where().eq(EventBean.FIELD_TYPE, new SelectArg(type));
            // One DELETE with a WHERE on type removes every row of that type in a single
            // statement.
            getDao().delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteEvent(int type, int objectId) {
        EventBean kept = findBean(type, objectId);
        if (kept != null) {
            // The row is deleted by its found id; if nothing matches, or the lookup fails, nothing
            // is deleted.
            deleteObject(kept.getId());
        }
    }

    private EventBean findBean(int type, int objectId) {
        try {
            QueryBuilder<EventBean, Integer> qb = getDao().queryBuilder();
            qb.where().eq(EventBean.FIELD_TYPE, new SelectArg(type))
                    .and().eq(EventBean.FIELD_OBJECT_ID, new SelectArg(objectId));
            // queryForFirst returns the first match or null, so if a pair has several rows, only
            // one is used.
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<Event> toEvents(List<EventBean> beans) {
        List<Event> events = new ArrayList<>();
        for (EventBean bean : beans) {
            events.add(bean.toEvent());
        }
        return events;
    }
}
