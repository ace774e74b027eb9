/*
 * Runs the sign-in screens without StartedApp: startApp points the app at a StubServer through a
 * system property, installs AppDriver's providers and builds LauncherActivity. It then follows to
 * whatever activity the launcher starts. Two tests first copy the default seed with one field
 * changed, so the server asks for an update or for more user details. The looper is paused, so
 * queued work runs only when AppDriver.idle runs it. After each test the reminder threads are
 * ended, and after the class the server stops.
 */
package com.elberex.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.elberex.ElberexApp;
import com.elberex.R;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.stubs.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rest of sign-in from the app's start, against the server stand-in: support, update, access code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInExtrasTest {

    /**
     * The activity in front, replaced through AppDriver.follow whenever a step starts another one.
     */
    private Activity screen;

    @After
    public void endProcess() throws Exception {
        AppDriver.endReminderThreads();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    private void startApp(String baseUrl) throws Exception {
        // The base URL is set before the launcher is built, so the app talks to the server just
        // started.
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, baseUrl);
        AppDriver.installProviders(RuntimeEnvironment.getApplication());
        // setup runs the launcher through create, start and resume, and follow moves on to the
        // activity it starts.
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @Test
    public void supportChooserOpensAnEmailAppToTheCompanysSupport() throws Exception {
        startApp(StubServer.start());
        // The support button opens a chooser whose email row starts the mail intent.
        screen.findViewById(R.id.support).performClick();
        AppDriver.idle();
        screen.findViewById(R.id.email_layout).performClick();
        AppDriver.idle();
        Intent email = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@elberex.example", email.getDataString());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateScreenThatDownloadsTheFile() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // The seed's version changes from 1.0.0 to 1.1.0, so the server reports a newer version
        // than the app's.
        Files.write(seed, new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), StandardCharsets.UTF_8)
                .replace("\"version\": \"1.0.0\"", "\"version\": \"1.1.0\"").getBytes(StandardCharsets.UTF_8));
        startApp(StubServer.start(0, seed));
        signIn("ivanov", "Secret123");
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.auth_update_available_text)));
        screen.findViewById(R.id.update_button).performClick();
        AppDriver.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Intent install = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer reads the apk through a content URI that the intent grants it.
        assertEquals("content", install.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(install.getData())) {
            // The downloaded file must reach the installer whole: 65536 bytes.
            assertEquals(65536, in.readAllBytes().length);
        }
    }

    @Test
    public void accessCodeScreenRefusesAWrongCodeAndLetsTheSeededOneOn() throws Exception {
        startApp(StubServer.start());
        signIn("kuznetsov", "Access555");
        // The prompt uses the plural text for 3 attempts, the count this user starts with.
        String asked = screen.getResources().getQuantityString(R.plurals.auth_enter_access_code_text, 3, 3);
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains(asked));
        enterAccessCode("WRONG-1");
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                screen.getResources().getQuantityString(R.plurals.auth_wrong_access_code_d_attempts_left_error_text, 2, 2)));
        // The error dialog is dismissed before the seeded code is entered.
        ShadowDialog.getLatestDialog().dismiss();
        enterAccessCode("ELBX-7301");
        // With the right code accepted, the access-code prompt is no longer on screen.
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).stream().noneMatch(t -> t.startsWith("Enter your company's access code")));
    }

    @Test
    public void infoScreenAsksForTheNameAndRegionTheServerNeedsAndRefusesThemEmpty() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // replaceFirst takes a regex, so the brackets are escaped; the empty need_verify list
        // becomes four fields the user must fill in.
        Files.write(seed, new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), StandardCharsets.UTF_8)
                .replaceFirst("\"need_verify\": \\[\\]", "\"need_verify\": [\"first_name\", \"last_name\", \"region\", \"city\"]").getBytes(StandardCharsets.UTF_8));
        startApp(StubServer.start(0, seed));
        signIn("ivanov", "Secret123");
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.auth_info_info_tab)));
        assertTrue(screen.findViewById(R.id.firstName).isShown());
        // Submitting the fields still empty shows a toast instead of moving on.
        screen.findViewById(R.id.verification_info).performClick();
        AppDriver.idle();
        assertEquals(screen.getString(R.string.auth_region_city_shldnot_empty_hint_text), ShadowToast.getTextOfLatestToast());
    }

    private void enterAccessCode(String code) throws Exception {
        ((EditText) screen.findViewById(R.id.access_code_input)).setText(code);
        screen.findViewById(R.id.accept_code_btn).performClick();
        AppDriver.idle();
        // Checking the code takes two rounds of idle before the result is on screen.
        AppDriver.idle();
    }

    private void signIn(String login, String password) throws Exception {
        screen.findViewById(R.id.log_in).performClick();
        AppDriver.idle();
        ((EditText) screen.findViewById(R.id.login)).setText(login);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.button).performClick();
        // After the sign-in button, screen becomes whichever activity sign-in opens.
        screen = AppDriver.follow(screen);
    }
}
