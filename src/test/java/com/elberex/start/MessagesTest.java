package com.elberex.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: Messages opens from the drawer with the admin channel's messages, and a message written to us reaches the server. */
public class MessagesTest extends StartedApp {

    @Test
    public void messagesOpenFromTheDrawerWithTheAdminChannel() throws Exception {
        signIn("ivanov", "Secret123");
        row("Messages").performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(screen.findViewById(R.id.screen_container)).contains("Welcome to the company app! Your trainings are waiting."));
    }

    @Test
    public void aMessageWrittenToUsReachesTheServer() throws Exception {
        signIn("ivanov", "Secret123");
        row("Messages").performClick();
        AppDriver.idle();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) top(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppDriver.idle();
        click(R.id.write);
        click(R.id.subject);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView subjects = listIn(dialog.getWindow().getDecorView());
        subjects.performItemClick(null, 1, 1);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        type(R.id.message, "The trainings page does not load");
        shadowOf(screen).clickMenuItem(R.id.send);
        AppDriver.idle();
        JsonObject sent = StubServer.feedback().get(StubServer.feedback().size() - 1);
        assertEquals("Problem", sent.get("subject").getAsString());
        assertEquals("The trainings page does not load", sent.get("body").getAsString());
        assertTrue(sent.get("info").getAsString().contains("ivanov"));
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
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
