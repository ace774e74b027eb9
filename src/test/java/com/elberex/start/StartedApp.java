package com.elberex.start;

import android.app.Activity;

import com.elberex.ElberexApp;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.stubs.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Tests that start the app from its launcher against the server stand-in with its seed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StartedApp {

    protected Activity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, StubServer.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    @Before
    public void startApp() throws Exception {
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }
}
