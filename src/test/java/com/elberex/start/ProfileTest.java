/*
 * Drives the profile module from the drawer for several seeded users. It covers the dashboard's
 * widgets and rewards, the settings screen's avatar and password changes, the downloads list, and
 * the personal data questionnaire. The platform answers the app waits on are supplied by the test
 * through Robolectric shadows: granting a permission, delivering a picked image as an activity
 * result, and pausing and stopping an activity that another covers. Results are checked in the
 * texts and toasts the app shows and in what the stub server stored.
 */
package com.elberex.start;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the profile (dashboard) opens from the drawer, answered by ProfileStub (stubs/server/seed-profile.json). */
public class ProfileTest extends StartedApp {

    @Test
    public void theDashboardShowsTheUserAndTheProgressWidgetsAndAWidgetOpensItsModule() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Profile");
        List<String> texts = AppDriver.texts(screen.getWindow().getDecorView());
        for (String text : new String[]{"Ivanov Ivan", "Progress", "Data", "My results", "Courses", "My trainings",
                "Meeting the customer", "Handling objections", "Fire safety", "Personal data"}) {
            // Each text is matched against the string form of the whole list, so it also counts
            // when it is part of a longer text.
            assertTrue(text + " in " + texts, texts.toString().contains(text));
        }
        // The rewards: the badges by categories, and a badge's details.
        clickText("My rewards, 10 points");
        screen = AppDriver.follow(screen);
        texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Teamwork", "Results", "Team player", "Mentor", "Best seller")));
        clickText("Team player");
        screen = AppDriver.follow(screen);
        texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Helps colleagues without being asked.", "Thanks for covering the Friday shift.")));
        // Two back presses leave the badge and rewards screens, and screen is followed only once
        // the dashboard is in front again.
        screen.onBackPressed();
        screen.onBackPressed();
        screen = AppDriver.follow(screen);
        clickText("My trainings");
        screen = AppDriver.follow(screen);
        texts = AppDriver.texts(screen.getWindow().getDecorView());
        // The widget opens the Trainings module itself, so that title is shown and the widget's
        // own label is not.
        assertTrue(texts.toString(), texts.contains("Trainings") && !texts.contains("My trainings"));
    }

    @Test
    public void settingsChangeTheAvatarFromTheGalleryAndThePasswordOnlyTheNewOneSignsInAndAShortOneIsRefused() throws Exception {
        // Another user than the other tests', whose password stays.
        signIn("smirnova", "Manager77");
        openModule("Profile");
        // Settings opens from the profile's options menu.
        shadowOf(screen).clickMenuItem(R.id.settings);
        screen = AppDriver.follow(screen);
        // The avatar from the gallery: the app asks for an image, the system answers with one.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.avatar);
        // The gallery option of the avatar dialog starts a pick request for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_from_gallery).performClick();
        AppDriver.idle();
        // The request is kept so the result can be delivered against that same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The gallery, not the app, takes the intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen.getApplication()).getNextStartedActivity().getAction());
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 PNG in the cache directory serves as the chosen image, and its file URI
            // is the result's data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppDriver.idle();
        screen = AppDriver.follow(screen);
        // Confirming the crop from the crop screen's menu sends the avatar. The stub must then
        // hold non-empty image bytes for this user.
        shadowOf(screen).clickMenuItem(R.id.crop_image_menu_crop);
        AppDriver.idle();
        screen = AppDriver.follow(screen);
        assertEquals("Your picture is changed", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.avatarOf("smirnova").length > 0);
        click(R.id.password);
        screen = AppDriver.follow(screen);
        // Three characters break the rule of at least six and are refused. The next save, with ten
        // characters, succeeds.
        type(R.id.edit_password_text, "abc");
        click(R.id.save_button);
        assertEquals("The password is too short: at least 6 characters.", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_password_text, "NewSecret9");
        click(R.id.save_button);
        assertEquals("The password is changed", ShadowToast.getTextOfLatestToast());
        // Signed out as the drawer offers it, the old password is refused, the new one signs in.
        ((DrawerLayout) screen.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        click(R.id.item_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // main keeps the old activity so its lifecycle can still be driven after screen moves to
        // the sign-in activity.
        Activity main = screen;
        screen = AppDriver.follow(screen);
        // The sign-in screen covers the main one: the system pauses and stops it.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        signIn("smirnova", "Manager77");
        // The old password must now fail with the wrong-credentials message. The new one is then
        // typed into the same form and submitted directly.
        assertEquals(screen.getString(R.string.auth_logopass_incorrect_3004_error), ShadowToast.getTextOfLatestToast());
        type(R.id.password, "NewSecret9");
        click(R.id.button);
        screen = AppDriver.follow(screen);
        assertTrue(screen instanceof MainActivity);
    }

    @Test
    public void downloadsListTheDownloadedTrainingWithItsSizeAndDeletingItTheSizeFollows() throws Exception {
        // Registers the data directory with all 100,000 blocks free and available before the
        // download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        signIn("ivanov", "Secret123");
        download("Fire safety");
        openModule("Profile");
        shadowOf(screen).clickMenuItem(R.id.settings);
        screen = AppDriver.follow(screen);
        // Settings show the total size of downloads: 830.4 KB with the training's file, and 0 B
        // once it is removed.
        assertTrue(shown().toString(), shown().containsAll(List.of("Downloads", "830.4 KB")));
        click(R.id.downloads);
        screen = AppDriver.follow(screen);
        // The row's texts, as joined in the list's string form, read in order: title, where it is
        // stored, size, and the remove action.
        assertTrue(shown().toString(), shown().toString().contains("Fire safety, Downloaded in SD, 830.4 KB, Remove"));
        assertTrue(new File(screen.getFilesDir(), "exits-sd.mp4").exists());
        // Removing asks for confirmation. After confirming, both the row's text and the file on
        // disk must be gone.
        click(R.id.cancel_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(shown().contains("Downloaded in SD"));
        assertFalse(new File(screen.getFilesDir(), "exits-sd.mp4").exists());
        screen.onBackPressed();
        AppDriver.idle();
        assertTrue(shown().toString(), shown().containsAll(List.of("Downloads", "0 B")));
    }

    @Test
    public void thePersonalDataQuestionnaireShowsItsSections() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Profile");
        clickText("Fill in the form with your personal data.");
        screen = AppDriver.follow(screen);
        String texts = AppDriver.texts(screen.getWindow().getDecorView()).toString();
        for (String text : new String[]{"Passport", "0 of 2 answered", "1234 567890", "Family"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void aUserWhoseDataTheServerRejectsIsSentToTheQuestionnaireWhichShowsRefusedValuesAndSendsTheAnswers() throws Exception {
        // A user whose questionnaire no other test fills in.
        signIn("petrova", "Licence42");
        click(R.id.agree);
        screen = AppDriver.follow(screen);
        // The stub is set to reject this user's data first, so the status-change push that is
        // tapped afterwards opens the profile on its second page, index 1.
        StubServer.setPersonalDataStatus("petrova", "reject", "The passport number is wrong.");
        tap(push("personal_data_status_change", "1", "Personal data", "Your data was not verified.", null));
        assertEquals(1, ((ViewPager) top(R.id.profile_pager)).getCurrentItem());
        clickText("Personal data has changed");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = AppDriver.follow(screen);

        EditText series = (EditText) all(R.id.general_text).get(0);
        // Focus is taken and then dropped so the field's check runs on losing focus. A short
        // series makes the prompt to check the answer appear.
        series.requestFocus();
        series.setText("12 34");
        series.clearFocus();
        AppDriver.idle();
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Check this answer."));
        ((EditText) all(R.id.general_text).get(2)).setText("2");
        // Sending while a value is invalid is refused and the expected format is shown. Once
        // corrected, the send leads to the thank-you screen.
        click(R.id.send_personal_data);
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Four digits, a space and six digits"));
        ((EditText) all(R.id.general_text).get(0)).setText("1234 567890");
        click(R.id.send_personal_data);
        screen = AppDriver.follow(screen);
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Thank you!"));
        // The stub must hold exactly the two values that were typed, each under its own key.
        assertEquals(Map.of("11", "1234 567890", "21", "2"), StubServer.personalDataOf("petrova"));
    }
}
