package com.elberex.start;

import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** From the app's start: the jobs that cross the modules (the full sync, links, push notifications, reminders). */
public class WholeAppTest extends StartedApp {

    @Test
    public void aModuleWhoseSyncFailsEndsTheSyncWithItsNoticeAndTheMainScreen() throws Exception {
        StubServer.failPath("trainings");
        signIn("ivanov", "Secret123");
        assertTrue(ShadowToast.showedToast("Some data could not be loaded."));
        assertTrue(screen.toString(), screen instanceof MainActivity);
    }
}
