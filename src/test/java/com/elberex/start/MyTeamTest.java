package com.elberex.start;

import com.elberex.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * From the app's start: the manager smirnova opens My team from the drawer; her team and its
 * results come from seed.json, the seeded trainings, tests and surveys and seed-myteam.json.
 */
public class MyTeamTest extends StartedApp {

    @Test
    public void employees() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("My team");
        List<String> team = shown();
        System.out.println("TEAM " + team);
        assertTrue(team.containsAll(List.of("Ivanov Ivan", "Petrova Anna", "Sidorov Petr")));
    }

    private List<String> shown() {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }
}
