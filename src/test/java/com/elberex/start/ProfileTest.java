package com.elberex.start;

import com.elberex.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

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
        clickText("My trainings");
        screen = AppDriver.follow(screen);
        texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Trainings") && !texts.contains("My trainings"));
    }
}
