package com.elberex.start;

import android.app.Instrumentation;

import com.elberex.core.app.LauncherIntent;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertTrue;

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
                {"elberex://discovers", "Shelf layout at a glance"},
        };
        for (String[] link : links) {
            open(link[0]);
            assertTrue(link[0] + " " + shown(), shown().contains(link[1]));
        }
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
