/*
 * Stores and reads the reminder rows of each event type through the inherited ORMLite DAO. It
 * converts a Reminder into a ReminderBean row on the way in and back into a Reminder on the way
 * out. getReminders filters the rows by type and sorts them by seconds. saveReminders deletes
 * every row of the type, then inserts the given list inside one batch call. Neither method passes
 * a failure to its caller; the stack trace is printed and the call returns.
 */
package com.elberex.reminder.db;

import com.elberex.data.Reminder;
import com.elberex.objectstore.DaoExtender;
import com.elberex.reminder.db.items.ReminderBean;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The reminders set for each event type, in the reminders database. SQL failures are logged and
 * read as no reminders.
 */
public class RemindersProvider extends DaoExtender<Integer, ReminderBean> {

    public RemindersProvider(RemindersDbHelper dbHelper) throws SQLException {
        super(dbHelper, ReminderBean.class);
    }

    /**
     * The reminders of the type, earliest first.
     */
    public List<Reminder> getReminders(int type) {
        // The list is created before the query, so a failed query still returns an empty list
        // rather than null.
        List<Reminder> reminders = new ArrayList<>();
        try {
            QueryBuilder<ReminderBean, Integer> qb = getDao().queryBuilder();
            // SelectArg binds the type as a query parameter instead of writing it into the SQL
            // text.
            qb.where().eq(ReminderBean.FIELD_TYPE, new SelectArg(type));
            // true means ascending, so rows with 3600 and 600 seconds come back as 600, then 3600.
            qb.orderBy(ReminderBean.FIELD_SECONDS, true);
            for (ReminderBean bean : qb.query()) {
                reminders.add(bean.toReminder());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return reminders;
    }

    /**
     * Replaces the reminders of the type in one transaction.
     */
    public void saveReminders(final int type, final List<Reminder> reminders) {
        try {
            // Deleting first means an empty list clears the type. Duplicates in the list become
            // separate rows, because each create gets a new generated id.
            getDao().callBatchTasks(() -> {
                DeleteBuilder<ReminderBean, Integer> db = getDao().deleteBuilder();
                db.where().eq(ReminderBean.FIELD_TYPE, new SelectArg(type));
                getDao().delete(db.prepare());
                for (Reminder reminder : reminders) {
                    getDao().create(new ReminderBean(type, reminder));
                }
                return null;
            });
        } catch (Exception e) {
            // The catch is Exception because callBatchTasks declares it; the caller cannot tell a
            // failed save from a successful one.
            e.printStackTrace();
        }
    }
}
