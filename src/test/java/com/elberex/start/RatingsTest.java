/*
 * Checks the achievements rating as an employee sees it, and a manager giving a badge to an
 * employee from My team and taking it back. Each opening of a screen goes through open, which
 * reassigns screen to the activity in front. Places, points and badges shown are compared with the
 * seeded rating and with the badge records the stub server keeps, including their new marks and
 * comments.
 */
package com.elberex.start;

import android.webkit.WebView;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: Achievements opens from the drawer with the rating of seed-rating.json,
 * where a user's points are their materials' points plus their badges' scores.
 */
public class RatingsTest extends StartedApp {

    @Test
    public void theRatingMarksTheUsersPlaceItsConditionsAndDetalizationOpenABadgeLosesItsNewMarkAndAColleaguesBadgesOfferNoActions() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Achievements");
        assertEquals(List.of("1", "Anna Petrova", "90", "2", "Olga Smirnova", "70", "3", "Ivan Ivanov", "55",
                "4", "Petr Sidorov", "20", "5", "Sergey Kuznetsov", "0"), shown().subList(2, 17));
        // Only the signed-in user's row may be selected, which is checked on the parent of each
        // name.
        for (android.view.View row : all(R.id.rating_name)) {
            boolean own = ((android.widget.TextView) row).getText().toString().equals("Ivan Ivanov");
            assertEquals(own, ((android.view.View) row.getParent()).isSelected());
        }
        click(R.id.conditions);
        // The conditions are loaded into the WebView as data rather than from a URL, so the loaded
        // data is what gets searched.
        assertTrue(shadowOf((WebView) top(R.id.conditions)).getLastLoadDataWithBaseURL().data.contains("Places follow the points"));
        screen.onBackPressed();
        AppDriver.idle();

        // A colleague's badges: an employee is offered neither to give one nor to take one back.
        open("Anna Petrova");
        open(", 30 points");
        // On a colleague's badges, the actions control is absent, and the badge details below have
        // no award button.
        assertTrue(all(R.id.actions).isEmpty());
        open("Best seller");
        assertTrue(shown().contains("The month's best sales."));
        assertTrue(all(R.id.award_button).isEmpty());
        // Three presses back out of the badge, its category and the colleague's page, idling after
        // each one.
        for (int i = 0; i < 3; i++) {
            screen.onBackPressed();
            AppDriver.idle();
        }

        open("Ivan Ivanov");
        assertTrue(shown().containsAll(List.of("Ivan Ivanov", "Place 3", "55", "Not started: 1", "Survey Your workplace",
                "can get 15 points", "Failed: 1", "Test Workplace safety", "10 points", "Passed: 1",
                "Training Meeting the customer", "35 of 40 points")));

        open("Teamwork, 10 points");
        assertTrue(shown().containsAll(List.of("Team player", "Mentor")));
        // The first badge held keeps is_new at 1 until its details are opened, after which the
        // stub holds 0.
        assertEquals(1, StubServer.badgesOf("ivanov").get(0).get("is_new").getAsInt());
        open("Team player");
        assertTrue(shown().containsAll(List.of("Helps colleagues without being asked.", "Thanks for covering the Friday shift.")));
        assertEquals(0, StubServer.badgesOf("ivanov").get(0).get("is_new").getAsInt());
        screen.onBackPressed();
        AppDriver.idle();
        screen.onBackPressed();
        AppDriver.idle();

        open("Training Meeting the customer");
        assertTrue(shown().containsAll(List.of("Meeting the customer", "About the training", "Start")));
    }

    @Test
    public void aManagerGivesHerEmployeeABadgeFromMyTeamAndTakesItBackAndTheStandInKeepsIt() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("My team");
        open("Ivanov Ivan");
        assertTrue(shown().containsAll(List.of("Badges, 10 points", "Team player")));
        click(R.id.actions);
        screen = AppDriver.follow(screen);
        click(R.id.award);
        screen = AppDriver.follow(screen);
        open("Mentor");
        assertTrue(shown().containsAll(List.of("Taught a newcomer the job.", "3 left")));
        type(R.id.comment_input, "Showed Petr the till.");
        click(R.id.award_button);
        screen = AppDriver.follow(screen);
        // The award adds a second record held by the employee, carrying the badge chosen and the
        // comment typed.
        List<com.google.gson.JsonObject> held = StubServer.badgesOf("ivanov");
        assertEquals(2, held.size());
        assertEquals(42, held.get(1).get("badge_id").getAsInt());
        assertEquals("Showed Petr the till.", held.get(1).get("comment").getAsString());

        // The employee's page reads the badges the achievements keep: the new one is there, and taken back.
        screen.onBackPressed();
        screen = AppDriver.follow(screen);
        // The employee's page now counts the new badge, so the points rise from 10 to 30.
        assertTrue(shown().containsAll(List.of("Badges, 30 points", "Mentor")));
        open("Mentor");
        assertTrue(shown().contains("Showed Petr the till."));
        click(R.id.award_button);
        assertTrue(shown().contains("The badge is taken back."));
        // The taken-back notice shows first. Idling the main looper for three seconds of virtual
        // time runs what is posted after it, and screen is then followed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        screen = AppDriver.follow(screen);
        // One record is left, so the page is back to 10 points without the withdrawn badge.
        assertEquals(1, StubServer.badgesOf("ivanov").size());
        assertTrue(shown().contains("Badges, 10 points"));
        assertFalse(shown().contains("Mentor"));
    }

    private void open(String text) throws Exception {
        clickText(text);
        screen = AppDriver.follow(screen);
    }
}
