/*
 * Puts statistics into StubServer with learnSend and attestationSend before signing in, then opens
 * Results and checks its tabs and detail screens. shown gives the texts of the current screen in
 * order, so the tests check what stands next to a text through indexOf and subList, such as the
 * line below a course name. clickText taps by visible text, and AppDriver.follow moves screen to
 * the activity a tap started. The KPI and certificates come from the seeded results, so those two
 * tests put nothing in first.
 */
package com.elberex.start;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: Results opens from the drawer with the statistics the learn and
 * attestation sync stored, the KPI and the certificates of seed-results.json.
 */
public class ResultsTest extends StartedApp {

    /**
     * Parses a JSON literal; Gson throws if the text is not a JSON object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void aTrainingsStatisticFollowsWhatTheUserDidWithItsScoresTimeAndScheduleAndOpensTheTraining() throws Exception {
        // Training 101 gets 8 scores, time per weekday and per part of the day, and two materials
        // of 120 s and 180 s.
        StubServer.learnSend("ivanov", "update-statistic", json("{\"id\": 101, \"completed\": 1, \"start_time\": 1717200000, \"user_scores\": 8,"
                + " \"week_time\": [0, 30, 0, 70, 0, 0, 0], \"day_time\": [20, 80, 0, 0], \"sections\": [{\"id\": 1011, \"materials\": ["
                + "{\"id\": 10111, \"user_duration\": 120, \"interactions\": []}, {\"id\": 10112, \"user_duration\": 180, \"interactions\": []}]}],"
                + " \"pdf\": {\"viewed\": 0}, \"link\": {\"viewed\": 0}, \"html\": {\"viewed\": 0}}"));
        // The final test of the same training is passed on the first attempt with 30 scores.
        StubServer.learnSend("ivanov", "final-tests", json("{\"id\": 101, \"completed\": 1, \"user_scores\": 30, \"current_turn\": 1,"
                + " \"user_results\": [], \"complete_date\": 1717300000, \"test_time\": 240}"));
        signIn("ivanov", "Secret123");
        openModule("Results");
        List<String> main = shown();
        assertTrue(main.toString(), main.containsAll(List.of("Learning", "KPI", "Certificates", "Course: Fire safety", "Failed: 0")));
        // The "Passed: " header is found by prefix because its count follows the colon; the two
        // lines after it belong to the first passed item.
        int passed = main.indexOf(main.stream().filter(text -> text.startsWith("Passed: ")).findFirst().get());
        assertEquals(List.of("Course: Meeting the customer", "attempt 1 of 3"), main.subList(passed + 1, passed + 3));
        clickText("Course: Meeting the customer");
        screen = AppDriver.follow(screen);
        List<String> scores = shown();
        // start_time 1717200000 is 1 June 2024, shown as "01.06.2024", and "1/3" is attempt 1 of
        // 3.
        assertTrue(scores.containsAll(List.of("Course: Meeting the customer", "1/3", "01.06.2024", "Scores", "Time", "Schedule")));
        assertTrue(scores.subList(scores.indexOf("Schedule"), scores.size()).containsAll(List.of("8", "50", "30", "40")));
        clickText("Time");
        assertEquals(List.of("5 min", "5 min"), shown().subList(shown().indexOf("Schedule") + 1, shown().size()));
        clickText("Schedule");
        // day_time [20, 80, 0, 0] gives the first four percentages and week_time [0, 30, 0, 70, 0,
        // 0, 0] the last seven; each array sums to 100, so every percentage equals its stored
        // value.
        assertEquals(List.of("20%", "80%", "0%", "0%", "0%", "30%", "0%", "70%", "0%", "0%", "0%"),
                shown().subList(shown().indexOf("Schedule") + 1, shown().size()));
        clickText("Go to the training");
        screen = AppDriver.follow(screen);
        // The training's own screen shows its title, its description heading and the start button.
        assertTrue(shown().containsAll(List.of("Meeting the customer", "About the training", "Start")));
    }

    @Test
    public void aTestsAndASurveysScoresShowFromTheListAndTheTestOpensAndNoCertificatesShowTheEmptyState() throws Exception {
        // start_time 1717400000 is 3 June 2024, the date the test's screen must show.
        StubServer.attestationSend("smirnova", "tests", json("{\"id\": 11, \"completed\": 1, \"user_scores\": 4, \"current_turn\": 1,"
                + " \"start_time\": 1717400000, \"complete_date\": 1717400300, \"is_checking\": 0, \"user_results\": []}"));
        // start_time 1717500000 is 4 June 2024, the date the survey's screen must show.
        StubServer.attestationSend("smirnova", "interviews", json("{\"id\": 21, \"completed\": 1, \"start_time\": 1717500000,"
                + " \"complete_date\": 1717500300, \"user_results\": []}"));
        signIn("smirnova", "Manager77");
        openModule("Results");
        List<String> main = shown();
        // The list is cut from the "Passed: " header down, so the items below are matched only in
        // that section.
        List<String> passed = main.subList(main.indexOf(main.stream().filter(text -> text.startsWith("Passed: ")).findFirst().get()), main.size());
        assertEquals(main.toString(), "attempt 1 of 3", passed.get(passed.indexOf("Test: Workplace safety") + 1));
        assertEquals("3 questions", passed.get(passed.indexOf("Survey: Your workplace") + 1));
        clickText("Survey: Your workplace");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Survey: Your workplace", "Questions:", "3", "You have finished the survey", "04.06.2024")));
        // Back returns to the Results list before the next item is opened.
        screen.onBackPressed();
        AppDriver.idle();
        clickText("Test: Workplace safety");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Test: Workplace safety", "Attempts:", "1/3", "Scores of the test", "4", "03.06.2024", "Go to the test")));
        screen.onBackPressed();
        AppDriver.idle();
        clickText("Certificates");
        // This user has no seeded certificates, so the tab shows its empty state.
        assertTrue(shown().contains("You have no certificates yet"));
        // The Learning tab is selected again, since the test is listed there.
        clickText("Learning");
        clickText("Test: Workplace safety");
        screen = AppDriver.follow(screen);
        clickText("Go to the test");
        screen = AppDriver.follow(screen);
        assertTrue(shown().contains("Workplace safety"));
    }

    @Test
    public void certificatesListByCategoryOneOpensWithItsPictureAndIsSentByEmail() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Results");
        clickText("Certificates");
        List<String> list = shown();
        // Certificates are grouped by category, and the receipt date follows each name.
        assertTrue(list.toString(), list.containsAll(List.of("Closing the sale", "Received on 03.06.2024", "Meeting the customer",
                "Received on 02.06.2024", "Tests", "Product knowledge", "Received on 04.06.2024")));
        clickText("Closing the sale");
        screen = AppDriver.follow(screen);
        assertTrue(shown().contains("Certificate"));
        // Share opens its own screen, followed before the email option is tapped.
        shadowOf(screen).clickMenuItem(R.id.action_share);
        screen = AppDriver.follow(screen);
        click(R.id.email);
        // The chooser is started on the application, so the next started activity is read from it.
        Intent chooser = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The email has no recipient; the certificate picture travels as EXTRA_STREAM.
        assertEquals("mailto:", email.getDataString());
        android.net.Uri attached = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attached.getScheme());
        assertTrue(attached.toString().endsWith("502.png.png"));
        // The chooser must carry the read grant, since the receiving app reads the picture through
        // the content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(attached)) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void kpiCategoriesWithTheirTotalsACategorysTransactionsAndATransactionsDetails() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Results");
        clickText("KPI");
        List<String> kpi = shown();
        assertTrue(kpi.containsAll(List.of("Your balance", "72% of plan", "Data for the period from 2 June to 9 June 2024", "All actions",
                "Customer rating", "92%", "Sales", "21", "sales of 40")));
        // The line after the plan count is the latest action, starting with its amount and date.
        assertTrue(kpi.get(kpi.indexOf("sales of 40") + 1).startsWith("9 sales, 9 June 2024"));
        clickText("Sales");
        screen = AppDriver.follow(screen);
        List<String> transactions = shown();
        assertTrue(transactions.containsAll(List.of("All", "Customer rating", "Sales", "Your balance", "72% of plan", "9", "12", "sales")));
        List<String> tabTitles = new java.util.ArrayList<>();
        // Tab titles are read in view order, so this also checks their order.
        for (View title : all(R.id.tab_title)) tabTitles.add(((TextView) title).getText().toString());
        assertEquals(List.of("All", "Customer rating", "Sales"), tabTitles);
        View second = null;
        for (View description : all(R.id.kpi_action_description)) {
            if (((TextView) description).getText().toString().endsWith("Second week")) second = description;
        }
        while (!second.isClickable()) second = (View) second.getParent();
        second.performClick();
        AppDriver.idle();
        List<String> dialog = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.contains("Sales"));
        // The dialog shows the action as one text, with amount, description and further details
        // each on its own line.
        assertTrue(dialog.stream().anyMatch(text -> text.startsWith("9 sales\nSecond week\n")));
    }
}
