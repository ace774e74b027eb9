/*
 * Contract a module implements to work with reminders: matching reminder type strings, building
 * ReminderParams for a type and id, registering reminder periods and attaching to a
 * ReminderManager.
 */
package com.elberex.core.module;

import com.elberex.ReminderManager;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.data.Reminder;

import java.util.List;

public interface ReminderHandler {
    boolean isTypeForModule(String type);
    ReminderParams getObjectForType(String type, int id);
    void updateLocalDataState();
    void registerPeriodsWithType(String type, List<Reminder> reminders);
    void attachReminder(ReminderManager reminderManager);
}
