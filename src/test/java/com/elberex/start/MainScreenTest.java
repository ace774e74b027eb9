package com.elberex.start;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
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

/** From the app's start: a seeded user reaches the main screen, its drawer, and exits. */
public class MainScreenTest extends StartedApp {

    @Test
    public void drawerListsTheConfiguredModulesOpensOneAndExitLeadsBackToSignIn() throws Exception {
        signIn("ivanov", "Secret123");
        assertTrue(screen instanceof MainActivity);
        List<String> drawer = AppDriver.texts(screen.findViewById(R.id.menu));
        assertEquals(List.of("Ivanov Ivan", "Trainings", "Evaluations", "Knowledge base"), drawer.subList(0, 4));
        assertFalse(drawer.contains("Gift shop"));
        row("Knowledge base").performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(screen.findViewById(R.id.screen_container)).contains("Company rules"));
        ((DrawerLayout) screen.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        click(R.id.item_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = AppDriver.follow(screen);
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Sign in"));
    }

    @Test
    public void lastActiveAndPushTokenReachTheServer() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        signIn("smirnova", "Manager77");
        assertTrue(StubServer.lastActiveOf("smirnova") >= before);
        assertNotNull(StubServer.pushTokenOf("smirnova"));
    }

    @Test
    public void licenceIsShownAndAcceptedBeforeTheMainScreen() throws Exception {
        signIn("petrova", "Licence42");
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Licence agreement"));
        click(R.id.agree);
        screen = AppDriver.follow(screen);
        assertTrue(screen instanceof MainActivity);
    }

    private View row(String title) {
        ViewGroup menu = screen.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppDriver.texts(menu.getChildAt(i)).contains(title)) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }
}
