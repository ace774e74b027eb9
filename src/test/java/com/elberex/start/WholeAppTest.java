package com.elberex.start;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elberex.core.app.BaseApp;
import com.elberex.core.app.LauncherIntent;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.services.FirebaseCloudMessagingService;
import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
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
        signIn("ivanov", "Secret123");
        String[][] links = {
                {"elberex://courses/102", "About the training"},
                {"module://courses?id=101&isFinalTest=true", "Meeting the customer"},
                {"elberex://information/catalogs/111/materials/1101", "Debit card terms"},
                {"elberex://tests/11", "Workplace safety"},
                {"elberex://interviews/21", "Your workplace"},
                {"elberex://discovers/2101", "The new coffee machine"},
                {"elberex://events/301", "Fire safety briefing"},
                {"elberex://messages", "Messages"},
                {"elberex://profile", "Contacts"},
                {"elberex://discovers", "Shelf layout at a glance"},
        };
        for (String[] link : links) {
            open(link[0]);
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
    }

    /** Delivers a push to the app's messaging service, as the push service does; returns the notification shown. */
    private Notification push(String type, String typeId, String title, String body, String deeplink) throws Exception {
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        screen.startService(new Intent(screen, FirebaseCloudMessagingService.class).putExtra("type", type).putExtra("type_id", typeId)
                .putExtra("title", title).putExtra("body", body).putExtra("deeplink", deeplink));
        for (int i = 0; i < 50 && shadowOf(manager).size() == before; i++) {
            screen = AppDriver.follow(screen);
        }
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** Taps the notification: Android starts the intent it holds. */
    private void tap(Notification notification) throws Exception {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class, intent).setup().get());
    }

    /** Starts the app with the link, as Android does when the user taps it in another app. */
    private void open(String link) throws Exception {
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class, new LauncherIntent(link)).setup().get());
    }

    private List<String> shown() {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }
}
