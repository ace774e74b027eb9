package com.elberex.store;

import com.elberex.data.Event;
import com.elberex.data.Reminder;
import com.elberex.reminder.db.EventsProvider;
import com.elberex.reminder.db.RemindersProvider;

import java.util.List;

/**
 * Where the reminder manager keeps the events that happened and the reminders set for each event
 * type, so both outlive the process.
 */
public interface ReminderDataStore {

    List<Event> getEvents();

    /**
     * Only the events of this type.
     */
    List<Event> getEvents(int type);

    /**
     * Adds the event, or replaces the kept event of the same type and object.
     */
    void saveEvent(Event event);

    void deleteEvents(int type);

    /**
     * Removes one object's event of the type; the type's events for other objects stay.
     */
    void deleteEvent(int type, int objectId);

    List<Reminder> getReminders(int type);

    /**
     * Replaces the reminders kept for the type.
     */
    void saveReminders(int type, List<Reminder> reminders);

    /**
     * The store over the reminders database: events in one table, reminders in the other. Calls
     * come from the reminder thread and from the modules, so they run one at a time.
     */
    class DataStore implements ReminderDataStore {
        /**
         * Every method locks this one instance, so calls across both providers run one at a time.
         */
        private final EventsProvider eventsProvider;
        private final RemindersProvider remindersProvider;

        public DataStore(EventsProvider eventsProvider, RemindersProvider remindersProvider) {
            this.eventsProvider = eventsProvider;
            this.remindersProvider = remindersProvider;
        }

        @Override
        public synchronized List<Event> getEvents() {
            return eventsProvider.getEvents();
        }

        @Override
        public synchronized List<Event> getEvents(int type) {
            return eventsProvider.getEvents(type);
        }

        @Override
        public synchronized void saveEvent(Event event) {
            eventsProvider.saveEvent(event);
        }

        @Override
        public synchronized void deleteEvents(int type) {
            eventsProvider.deleteEvents(type);
        }

        @Override
        public synchronized void deleteEvent(int type, int objectId) {
            eventsProvider.deleteEvent(type, objectId);
        }

        @Override
        public synchronized List<Reminder> getReminders(int type) {
            return remindersProvider.getReminders(type);
        }

        @Override
        public synchronized void saveReminders(int type, List<Reminder> reminders) {
            remindersProvider.saveReminders(type, reminders);
        }
    }
}
