package com.elberex.start;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** From the app's start: Messages opens from the drawer with the admin channel's messages. */
public class MessagesTest extends StartedApp {

    @Test
    public void messagesOpenFromTheDrawerWithTheAdminChannel() throws Exception {
        signIn("ivanov", "Secret123");
        row("Messages").performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(screen.findViewById(R.id.screen_container)).toString(),
                AppDriver.texts(screen.findViewById(R.id.screen_container)).contains("Welcome to the company app! Your trainings are waiting."));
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
