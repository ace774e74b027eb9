package com.elberex;

import com.elberex.data.Event;
import com.elberex.data.Reminder;

/**
 * Receives the reminders that fall due for the events of the types it was added for in
 * ReminderManager.addEventListener.
 */
public interface EventListener {

    /**
     * Returns true when the reminder was handled (shown). False leaves it due, so it is offered
     * again on the next check.
     */
    boolean onEvent(Event event, Reminder reminder);
}
