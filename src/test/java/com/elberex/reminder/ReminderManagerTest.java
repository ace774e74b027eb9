package com.elberex.reminder;

import static org.junit.Assert.assertEquals;

import com.elberex.EventListener;
import com.elberex.ReminderManager;
import com.elberex.data.Reminder;
import com.elberex.reminder.db.EventsProvider;
import com.elberex.reminder.db.RemindersDbHelper;
import com.elberex.reminder.db.RemindersProvider;
import com.elberex.store.ReminderDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The reminder manager as ReminderThread builds it (one RemindersDbHelper under both providers),
 * with a listener per type that records what it is handed, as ElberexReminderListener does before
 * showing a notification. The clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
// ReminderManager reads System.currentTimeMillis; instrumented, it reads Robolectric's clock.
@Config(instrumentedPackages = "com.elberex.ReminderManager")
public class ReminderManagerTest {
    private static final int NEW_TRAINING = 2220;
    private static final int NEW_TEST = 2240;

    private final List<String> shown = new ArrayList<>();
    /** What the listener answers: false while the app's screen is visible and nothing is shown. */
    private boolean canShow = true;

    private ReminderManager newManager(int... types) throws Exception {
        // Each manager gets its own helper over the same database, so a second manager works like
        // a new process.
        RemindersDbHelper dbHelper = new RemindersDbHelper(RuntimeEnvironment.getApplication());
        ReminderManager manager = new ReminderManager(new ReminderDataStore.DataStore(
                new EventsProvider(dbHelper), new RemindersProvider(dbHelper)));
        EventListener listener = (event, reminder) -> {
            if (canShow) {
                shown.add(event.type + "/" + event.objectId + ": " + reminder.message);
            }
            // Returning false tells the manager that nothing was shown.
            return canShow;
        };
        for (int type : types) {
            manager.addEventListener(type, listener);
        }
        return manager;
    }

    private static void pass(Duration duration) {
        // Moves Robolectric's clock, which ReminderManager reads through the instrumentation set
        // in @Config.
        ShadowSystemClock.advanceBy(duration);
    }

    @Test
    public void aDueReminderIsShownAtItsTimeOnceEvenAfterARestart() throws Exception {
        ReminderManager manager = newManager(NEW_TRAINING);
        manager.registerReminders(NEW_TRAINING, Arrays.asList(
                new Reminder(3600, "in an hour"), new Reminder(86400, "in a day")));
        manager.fireEvent(NEW_TRAINING, 3);

        // 59 minutes is short of the one-hour offset, so nothing is due.
        pass(Duration.ofMinutes(59));
        manager.checkEventsStatus();
        assertEquals(Collections.emptyList(), shown);

        // Due, but the app is in use: left due until it can be shown.
        pass(Duration.ofMinutes(2));
        canShow = false;
        manager.checkEventsStatus();
        canShow = true;
        manager.checkEventsStatus();
        // A reminder already shown is not shown again.
        manager.checkEventsStatus();
        // The module fires the still-new training on each pass; that does not restart its clock.
        manager.fireEvent(NEW_TRAINING, 3);
        assertEquals(Collections.singletonList("2220/3: in an hour"), shown);

        // 59 min + 2 min + 23 h is 24 h 1 min after the event, past the one-day offset.
        pass(Duration.ofHours(23));
        manager.checkEventsStatus();
        // A new process over the same database has nothing left to show.
        newManager(NEW_TRAINING).checkEventsStatus();
        assertEquals(Arrays.asList("2220/3: in an hour", "2220/3: in a day"), shown);
    }

    @Test
    public void deletingTheEventsOfATypeStopsItsReminders() throws Exception {
        ReminderManager manager = newManager(NEW_TRAINING, NEW_TEST);
        List<Reminder> hourly = Collections.singletonList(new Reminder(3600, "reminder"));
        manager.registerReminders(NEW_TRAINING, hourly);
        manager.registerReminders(NEW_TEST, hourly);
        manager.fireEvent(NEW_TRAINING, 1);
        manager.fireEvent(NEW_TRAINING, 2);
        manager.fireEvent(NEW_TEST, 5);
        manager.fireEvent(NEW_TEST, 6);

        // Without an id, every event of the type is deleted; with an id, only that one.
        manager.deleteEvent(NEW_TRAINING);
        manager.deleteEvent(NEW_TEST, 5);
        pass(Duration.ofHours(2));
        manager.checkEventsStatus();
        // After 2 h, only test 6 is left to remind of.
        assertEquals(Collections.singletonList("2240/6: reminder"), shown);

        // A training fired again after the delete starts a new clock.
        manager.fireEvent(NEW_TRAINING, 1);
        // Checked at once, so the new one-hour clock has not run out and nothing more is shown.
        manager.checkEventsStatus();
        assertEquals(1, shown.size());
    }

    @Test
    public void aPeriodicTypeFiredAgainByItsListenerComesBackEachPeriod() throws Exception {
        ReminderManager manager = newManager();
        int configCheck = 2200;
        manager.addEventListener(configCheck, (event, reminder) -> {
            // As ElberexReminderListener.checkOrSync reschedules the config check.
            shown.add("check");
            // Deleting and then firing again starts the 30-minute period from now.
            manager.deleteEvent(configCheck);
            manager.fireEvent(configCheck);
            return true;
        });
        // 1800 s is 30 minutes; this reminder has no message.
        manager.registerReminders(configCheck, Collections.singletonList(new Reminder(1800, null)));
        manager.fireEvent(configCheck);

        // Checks at 15, 30 and 45 minutes: the check at 30 shows it and refires it, so it is next
        // due at 60.
        for (int i = 0; i < 3; i++) {
            pass(Duration.ofMinutes(15));
            manager.checkEventsStatus();
        }
        pass(Duration.ofMinutes(15));
        manager.checkEventsStatus();
        // The check at 60 minutes gives the second "check".
        assertEquals(Arrays.asList("check", "check"), shown);
    }
}
