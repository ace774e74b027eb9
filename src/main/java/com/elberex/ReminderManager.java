package com.elberex;

import com.elberex.data.Event;
import com.elberex.data.Reminder;
import com.elberex.store.ReminderDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the events that happened (a type and the object they are about) and the reminders set for
 * each type, and hands a reminder to the type's listeners once its seconds have passed since the
 * event. Each reminder of an event is handed over once; the event stays until it is deleted.
 */
public class ReminderManager {

    private final ReminderDataStore dataStore;
    /**
     * Listeners are kept only in memory, by event type; events and reminders go through the data
     * store.
     */
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public ReminderManager(ReminderDataStore dataStore) {
        this.dataStore = dataStore;
    }

    public synchronized void addEventListener(int type, EventListener listener) {
        List<EventListener> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(type, typeListeners);
        }
        typeListeners.add(listener);
    }

    /**
     * Replaces the reminders of the type.
     */
    public synchronized void registerReminders(int type, List<Reminder> reminders) {
        dataStore.saveReminders(type, reminders);
    }

    /**
     * An event about no particular object.
     */
    public void fireEvent(int type) {
        // objectId 0 stands for no object, so fireEvent(type) and fireEvent(type, 0) record the
        // same event.
        fireEvent(type, 0);
    }

    /**
     * Records that the event happened now. An event already kept for the type and object keeps its
     * time, so firing the same event again does not put its reminders off; delete it first to
     * start over.
     */
    public synchronized void fireEvent(int type, int objectId) {
        if (findEvent(type, objectId) == null) {
            dataStore.saveEvent(new Event(type, objectId, System.currentTimeMillis()));
        }
    }

    public synchronized void deleteEvent(int type) {
        dataStore.deleteEvents(type);
    }

    public synchronized void deleteEvent(int type, int objectId) {
        dataStore.deleteEvent(type, objectId);
    }

    /**
     * Deletes the events of every type; the reminders set for the types stay.
     */
    public synchronized void deleteAll() {
        // Works type by type: deleteEvents removes all of a type's events at once.
        for (Event event : dataStore.getEvents()) {
            dataStore.deleteEvents(event.type);
        }
    }

    /**
     * For each kept event, takes the latest reminder of its type whose seconds have passed and that
     * was not handed over yet, and hands it to the type's listeners. The event remembers the
     * reminder's seconds before the listeners run, so a listener may delete the event or fire it
     * anew; when none of them handles the reminder, it is left due again.
     */
    public synchronized void checkEventsStatus() {
        long now = System.currentTimeMillis();
        for (Event event : dataStore.getEvents()) {
            // Whole seconds, rounded down. An event 90 500 ms old has passed 90 s, so a 90 s
            // reminder is due and a 91 s one is not.
            long passedSeconds = (now - event.time) / 1000;
            Reminder due = null;
            for (Reminder reminder : dataStore.getReminders(event.type)) {
                // The reminder must be strictly above remindedSeconds, so one already handed over
                // is not offered again. When several have come due since the last check, only the
                // latest is handed over and the earlier ones are skipped.
                if (reminder.seconds <= passedSeconds && reminder.seconds > event.remindedSeconds
                        && (due == null || reminder.seconds > due.seconds)) {
                    due = reminder;
                }
            }
            if (due == null) {
                continue;
            }
            long remindedSeconds = event.remindedSeconds;
            event.remindedSeconds = due.seconds;
            dataStore.saveEvent(event);
            // The old value is restored only while the event is still kept, so an event a listener
            // deleted is not saved back.
            if (!notifyListeners(event, due) && findEvent(event.type, event.objectId) != null) {
                event.remindedSeconds = remindedSeconds;
                dataStore.saveEvent(event);
            }
        }
    }

    private boolean notifyListeners(Event event, Reminder reminder) {
        List<EventListener> typeListeners = listeners.get(event.type);
        boolean handled = false;
        if (typeListeners != null) {
            // Iterates over a copy, so a listener may add listeners during the call. Because |=
            // does not short-circuit, every listener is called even after one has handled the
            // reminder.
            for (EventListener listener : new ArrayList<>(typeListeners)) {
                handled |= listener.onEvent(event, reminder);
            }
        }
        return handled;
    }

    private Event findEvent(int type, int objectId) {
        for (Event event : dataStore.getEvents(type)) {
            if (event.objectId == objectId) {
                return event;
            }
        }
        return null;
    }
}
