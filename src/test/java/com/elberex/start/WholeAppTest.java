package com.elberex.start;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.LauncherIntent;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the jobs that cross the modules (the full sync, links, push notifications, reminders). */
public class WholeAppTest extends StartedApp {

    @Test
    public void aModuleWhoseSyncFailsEndsTheSyncWithItsNoticeAndTheMainScreen() throws Exception {
        StubServer.failPath("trainings");
        try {
            signIn("ivanov", "Secret123");
        } finally {
            StubServer.failPath(null);
        }
        assertTrue(ShadowToast.showedToast("Some data could not be loaded."));
        assertTrue(screen.toString(), screen instanceof MainActivity);
    }

    @Test
    public void aLinkOpensTheItemItNamesOrTheModulesStart() throws Exception {
        // The configuration turns Events off: the drawer leaves it out, yet its link below opens
        // its item, as MainModule forwards a link to any module the app holds.
        StubServer.setModuleAvailable(1, "events", false);
        try {
            signIn("ivanov", "Secret123");
        } finally {
            StubServer.setModuleAvailable(1, "events", true);
        }
        assertFalse(AppDriver.texts(screen.findViewById(R.id.menu)).contains("Events"));
        String[][] links = {
                {"elberex://courses/102", "About the training"},
                {"module://courses?id=101&isFinalTest=true", "Meeting the customer"},
                {"elberex://information/catalogs/111/materials/1101", "Debit card terms"},
                {"elberex://tests/11", "Workplace safety"},
                {"elberex://interviews/21", "Your workplace"},
                {"elberex://discovers/2101", "The new coffee machine"},
                {"elberex://badges/43", "The month's best sales."},
                {"elberex://events/301", "Fire safety briefing"},
                // A coming event offers its calendar item, in a menu the new activity may make after the details arrive.
                {"elberex://events/304", "Negotiation workshop"},
                {"elberex://messages", "Messages"},
                {"elberex://profile", "Contacts"},
                // Again while the profile shows: the new activity builds the module's screen once.
                {"elberex://profile", "Contacts"},
                {"elberex://discovers", "Shelf layout at a glance"},
        };
        for (String[] link : links) {
            launch(new LauncherIntent(link[0]));
            assertTrue(link[0] + " " + shown(), shown().contains(link[1]));
        }
    }

    @Test
    public void aPushShowsItsNotificationWhichOpensItsItemAndAMessageLandsInMessages() throws Exception {
        signIn("ivanov", "Secret123");
        Notification notification = push("deeplink", "103", "Fire safety", "A new section is in.", "elberex://courses/103");
        assertEquals("Fire safety", notification.extras.getString(Notification.EXTRA_TITLE));
        tap(notification);
        assertTrue(shown().toString(), shown().contains("What to do when a fire alarm sounds."));

        AdminChannelProvider adminChannel = BaseApp.getApplication().getAssembly().getInstance(AdminChannelProvider.class);
        int unread = adminChannel.getUnreadCount();
        Notification message = push("message", "77", "From the office", "The office is closed on Friday.", null);
        assertEquals(unread + 1, adminChannel.getUnreadCount());
        tap(message);
        assertTrue(shown().toString(), shown().containsAll(List.of("Messages", "Notifications")));
        // Its link while Messages shows in the notification's activity: the new activity shows Messages anew.
        launch(new LauncherIntent("elberex://messages"));
        assertTrue(shown().toString(), shown().contains("Welcome to the company app! Your trainings are waiting."));
    }

    @Test
    public void aTrainingsReminderComesAtItsTimeAndItsNotificationOpensTheTraining() throws Exception {
        signIn("ivanov", "Secret123");
        // The app is left for the background, where the reminders show.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
        // The reminder thread checks every 15 minutes, and a wake-up goes on to a check: the first
        // one fires the new trainings' events, one after the seed's 0.0005 hours shows their reminders.
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = null;
        for (int i = 0; i < 40 && reminder == null; i++) {
            wakeReminders();
            Thread.sleep(250);
            for (Notification shown : shadowOf(manager).getAllNotifications()) {
                if ("Handling objections is waiting for you.".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    reminder = shown;
                }
            }
        }
        assertTrue(String.valueOf(shadowOf(manager).getAllNotifications()), reminder != null);
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup().get());
        assertTrue(shown().toString(), shown().contains("Answering doubts about price and quality."));
    }

    /** Wakes the reminder thread this sign-in started from its sleep between checks. */
    private static void wakeReminders() throws InterruptedException {
        Thread latest = AppDriver.reminderThreads().get(0);
        for (int i = 0; i < 250 && latest.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(20);
        }
        latest.interrupt();
    }
}
