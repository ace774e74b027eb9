package com.elberex.start;

import com.elberex.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowToast;

/** From the app's start: the profile (dashboard) opens from the drawer, answered by ProfileStub (stubs/server/seed-profile.json). */
public class ProfileTest extends StartedApp {

    @Test
    public void theDashboardShowsTheUserAndTheProgressWidgetsAndAWidgetOpensItsModule() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Profile");
        List<String> texts = AppDriver.texts(screen.getWindow().getDecorView());
        for (String text : new String[]{"Ivanov Ivan", "Progress", "Data", "My results", "Courses", "My trainings",
                "Meeting the customer", "Handling objections", "Fire safety", "Personal data"}) {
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
        screen.onBackPressed();
        screen.onBackPressed();
        screen = AppDriver.follow(screen);
        clickText("My trainings");
        screen = AppDriver.follow(screen);
        texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Trainings") && !texts.contains("My trainings"));
    }

    @Test
    public void settingsChangeThePasswordAndAShortOneIsRefusedWithItsMessage() throws Exception {
        // Another user than the other tests', whose password stays.
        signIn("smirnova", "Manager77");
        openModule("Profile");
        shadowOf(screen).clickMenuItem(R.id.settings);
        screen = AppDriver.follow(screen);
        click(R.id.password);
        screen = AppDriver.follow(screen);
        type(R.id.edit_password_text, "abc");
        click(R.id.save_button);
        assertEquals("The password is too short: at least 6 characters.", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_password_text, "NewSecret9");
        click(R.id.save_button);
        assertEquals("The password is changed", ShadowToast.getTextOfLatestToast());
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
}
