/*
 * Signs seeded users in and checks the main screen, the modules its drawer offers, signing out
 * back to the sign-in screen, a licence step that some accounts pass first, and the values sent to
 * the stub server at sign-in.
 */
package com.elberex.start;

import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From the app's start: a seeded user reaches the main screen, opens modules from its drawer, and exits. */
public class MainScreenTest extends StartedApp {

    @Test
    public void drawerListsTheConfiguredModulesOpensOneAndExitLeadsBackToSignIn() throws Exception {
        signIn("ivanov", "Secret123");
        assertTrue(screen instanceof MainActivity);
        assertTrue(shown().contains("Meeting the customer"));
        List<String> drawer = AppDriver.texts(screen.findViewById(R.id.menu));
        // The first four drawer texts are the user's name followed by the configured modules in
        // order. A module that is not configured must not appear anywhere in the drawer.
        assertEquals(List.of("Ivanov Ivan", "Trainings", "Evaluations", "Knowledge base"), drawer.subList(0, 4));
        assertFalse(drawer.contains("Competencies"));
        openModule("Knowledge base");
        assertTrue(shown().contains("Company rules"));
        ((DrawerLayout) screen.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        click(R.id.item_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = AppDriver.follow(screen);
        assertTrue(shown().contains("Sign in"));
    }

    @Test
    public void evaluationsOpenFromTheDrawerWithTheServersTests() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Evaluations");
        assertTrue(shown().contains("Workplace safety"));
    }

    @Test
    public void lastActiveAndPushTokenReachTheServer() throws Exception {
        // Taken in whole seconds before signing in, so any last-active time stamped during sign-in
        // is at least this value.
        long before = System.currentTimeMillis() / 1000;
        signIn("smirnova", "Manager77");
        assertTrue(StubServer.lastActiveOf("smirnova") >= before);
        assertNotNull(StubServer.pushTokenOf("smirnova"));
    }

    @Test
    public void licenceIsShownAndAcceptedBeforeTheMainScreen() throws Exception {
        // This account must accept a licence first, and agreeing leads to the main activity.
        signIn("petrova", "Licence42");
        assertTrue(shown().contains("Licence agreement"));
        click(R.id.agree);
        screen = AppDriver.follow(screen);
        assertTrue(screen instanceof MainActivity);
    }
}
