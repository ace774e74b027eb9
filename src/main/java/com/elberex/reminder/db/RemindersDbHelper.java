/*
 * Opens the reminders store in the file periods.db at schema version 3 with ReminderBean and
 * EventBean as its tables; ReminderThread shares one instance between its events and reminders
 * providers.
 */
package com.elberex.reminder.db;

import android.content.Context;

import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.reminder.db.items.EventBean;
import com.elberex.reminder.db.items.ReminderBean;

public class  RemindersDbHelper extends AndroidDaoProvider {

    public RemindersDbHelper(Context context) {
        super(context, "periods.db", null, 3);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{
                ReminderBean.class, EventBean.class
        };
    }
}
