package com.elberex.start;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start: the manager smirnova opens My team from the drawer; her team (the users of
 * seed.json whose chief she is) and its results come from the seeded trainings, tests and surveys
 * and the answers in seed-myteam.json.
 */
public class MyTeamTest extends StartedApp {

    @Test
    public void theTeamItsUsersActivityReportAndATestWithTheEmployeesStatusesAndAnEmployeesAnswers() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("My team");
        assertTrue(shown().containsAll(List.of("3 users", "Ivanov Ivan", "Passed 3 of 6", "Petrova Anna", "Passed 0 of 6",
                "Sidorov Petr", "Was not active", "Users' activity", "33.3%")));
        clickText("Users' activity");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Active", "1 user", "33.3%", "Not active", "2 users", "66.7%")));
        screen.onBackPressed();
        AppDriver.idle();
        screen = AppDriver.follow(screen);
        clickText("Materials");
        assertTrue(shown().containsAll(List.of("Test Workplace safety", "Passed 1 of 3", "Survey Your workplace")));
        clickText("Test Workplace safety");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Passed: 1", "Ivanov Ivan", "attempt 1 of 3", "Failed: 1", "Petrova Anna",
                "attempt 2 of 3", "Not started: 1", "Sidorov Petr")));
        clickText("Ivanov Ivan");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Ivanov Ivan", "Correct", "Where is the fire exit plan posted?",
                "Which gloves go with cleaning agents?", "100%", "Passed")));
    }

    @Test
    public void anEmployeeWhoIsNoManagerIsNotOfferedMyTeam() throws Exception {
        signIn("ivanov", "Secret123");
        ((android.support.v4.widget.DrawerLayout) screen.findViewById(com.elberex.R.id.drawer)).openDrawer(android.view.Gravity.START);
        assertFalse(AppDriver.texts(screen.findViewById(com.elberex.R.id.menu)).contains("My team"));
    }

    @Test
    public void theEmployeesSearchedAnEmployeesDetailsAndMaterialsAndAManagerInTheTeamOpensTheirOwnTeam() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("My team");
        assertTrue(shown().containsAll(List.of("Managers", "Sidorov Petr", "1 employee in the team", "3 users", "Petrova Anna")));
        android.view.MenuItem search = ((android.widget.Toolbar) screen.findViewById(com.elberex.R.id.toolbar)).getMenu().findItem(com.elberex.R.id.action_search);
        search.expandActionView();
        AppDriver.idle();
        ((android.support.v7.widget.SearchView) search.getActionView()).setQuery("Ivanov", false);
        AppDriver.idle();
        AppDriver.idle();
        assertTrue(shown().containsAll(List.of("1 user", "Ivanov Ivan", "Passed 3 of 6")));
        assertFalse(shown().contains("Petrova Anna"));
        search.collapseActionView();
        AppDriver.idle();
        clickText("Ivanov Ivan");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Ivanov Ivan", "50%", "All materials, 6 materials", "Tests, 2 materials",
                "Badges, 10 points")));
        // Beside the badges' title, their category shows with the points of the badges awarded in it.
        assertEquals(2, shown().stream().filter(text -> text.endsWith(", 10 points")).count());
        clickText("Tests, 2 materials");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Failed: 1", "Test: Customer service", "attempt 2 of 2", "Passed: 1",
                "Test: Workplace safety", "attempt 1 of 3")));
        for (int i = 0; i < 2; i++) {
            screen.onBackPressed();
            AppDriver.idle();
            screen = AppDriver.follow(screen);
        }
        clickText("1 employee in the team");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Sidorov Petr", "1 user", "Volkov Ilya", "Was not active")));
        assertFalse(shown().contains("Ivanov Ivan"));
    }

    @Test
    public void aManagerWithNoEmployeesSeesTheEmptyTeam() throws Exception {
        signIn("morozova", "NewStore9");
        openModule("My team");
        assertTrue(shown().contains("This manager has no employees"));
        assertFalse(((android.widget.Toolbar) screen.findViewById(com.elberex.R.id.toolbar)).getMenu().findItem(com.elberex.R.id.action_search).isVisible());
    }

    private List<String> shown() {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }
}
