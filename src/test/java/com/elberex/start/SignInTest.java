/*
 * Checks the sign-in screen reached from the launcher: the first screen shows "Sign in", a wrong
 * password brings the server's 3004 refusal toast, and an empty password is stopped by the form's
 * own hint toast. Both sign-in cases go through StartedApp.signIn and compare the latest toast
 * with the string resource.
 */
package com.elberex.start;

import android.widget.EditText;

import com.elberex.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app from its start: the sign-in screens against the server stand-in. */
public class SignInTest extends StartedApp {


    @Test
    public void appStartsOnTheSignInScreen() {
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Sign in"));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        signIn("ivanov", "wrong");
        assertEquals(screen.getString(R.string.auth_logopass_incorrect_3004_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsRefusedByTheForm() throws Exception {
        signIn("ivanov", "");
        assertEquals(screen.getString(R.string.auth_pass_shldnot_empty_hint_text), ShadowToast.getTextOfLatestToast());
    }

}
