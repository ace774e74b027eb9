package com.elberex.start;

import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start: Results opens from the drawer with the statistics the learn and
 * attestation sync stored, the KPI and the certificates of seed-results.json.
 */
public class ResultsTest extends StartedApp {

    private List<String> shown() {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void aTrainingsStatisticFollowsWhatTheUserDidWithItsScoresTimeAndScheduleAndOpensTheTraining() throws Exception {
        StubServer.learnSend("ivanov", "update-statistic", json("{\"id\": 101, \"completed\": 1, \"start_time\": 1717200000, \"user_scores\": 8,"
                + " \"week_time\": [0, 30, 0, 70, 0, 0, 0], \"day_time\": [20, 80, 0, 0], \"sections\": [{\"id\": 1011, \"materials\": ["
                + "{\"id\": 10111, \"user_duration\": 120, \"interactions\": []}, {\"id\": 10112, \"user_duration\": 180, \"interactions\": []}]}],"
                + " \"pdf\": {\"viewed\": 0}, \"link\": {\"viewed\": 0}, \"html\": {\"viewed\": 0}}"));
        StubServer.learnSend("ivanov", "final-tests", json("{\"id\": 101, \"completed\": 1, \"user_scores\": 30, \"current_turn\": 1,"
                + " \"user_results\": [], \"complete_date\": 1717300000, \"test_time\": 240}"));
        signIn("ivanov", "Secret123");
        openModule("Results");
        List<String> main = shown();
        assertTrue(main.toString(), main.containsAll(List.of("Learning", "KPI", "Certificates", "Course: Fire safety", "Failed: 0")));
        int passed = main.indexOf(main.stream().filter(text -> text.startsWith("Passed: ")).findFirst().get());
        assertEquals(List.of("Course: Meeting the customer", "attempt 1 of 3"), main.subList(passed + 1, passed + 3));
        clickText("Course: Meeting the customer");
        screen = AppDriver.follow(screen);
        List<String> scores = shown();
        assertTrue(scores.containsAll(List.of("Course: Meeting the customer", "1/3", "01.06.2024", "Scores", "Time", "Schedule")));
        assertTrue(scores.subList(scores.indexOf("Schedule"), scores.size()).containsAll(List.of("8", "50", "30", "40")));
        clickText("Time");
        assertEquals(List.of("5 min", "5 min"), shown().subList(shown().indexOf("Schedule") + 1, shown().size()));
        clickText("Schedule");
        assertEquals(List.of("20%", "80%", "0%", "0%", "0%", "30%", "0%", "70%", "0%", "0%", "0%"),
                shown().subList(shown().indexOf("Schedule") + 1, shown().size()));
        clickText("Go to the training");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Meeting the customer", "About the training", "Start")));
    }
}
