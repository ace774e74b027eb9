/*
 * Walks a manager's My team module from its summary through the activity, materials, test, survey
 * and report screens, checking each screen's figures against the seeded data. Every click that
 * opens a new screen is followed by reassigning screen to the activity in front, and back does the
 * same, so lookups always search the current screen. Clicks that only switch a tab or filter
 * within a screen are not followed. The percentages checked are shares of small fixed counts, such
 * as one active user out of three showing 33.3%.
 */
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
        // The team has three users and one of them has been active, so the activity share is 1 / 3
        // = 33.3%. Each row counts that user's passed materials out of six.
        assertTrue(shown().containsAll(List.of("3 users", "Ivanov Ivan", "Passed 3 of 6", "Petrova Anna", "Passed 0 of 6",
                "Sidorov Petr", "Was not active", "Users' activity", "33.3%")));
        clickText("Users' activity");
        screen = AppDriver.follow(screen);
        // The activity breakdown splits the three users into 1 active (33.3%) and 2 not active
        // (66.7%).
        assertTrue(shown().containsAll(List.of("Active", "1 user", "33.3%", "Not active", "2 users", "66.7%")));
        back();
        // Materials switches within the same screen, so screen is not followed here.
        clickText("Materials");
        assertTrue(shown().containsAll(List.of("Test Workplace safety", "Passed 1 of 3", "Survey Your workplace")));
        clickText("Test Workplace safety");
        screen = AppDriver.follow(screen);
        // For one test, the team falls into three groups: one passed on the first of three
        // attempts, one failed on the second, and one has not started.
        assertTrue(shown().containsAll(List.of("Passed: 1", "Ivanov Ivan", "attempt 1 of 3", "Failed: 1", "Petrova Anna",
                "attempt 2 of 3", "Not started: 1", "Sidorov Petr")));
        clickText("Ivanov Ivan");
        screen = AppDriver.follow(screen);
        // The employee's answers screen lists each question with its verdict, the overall score
        // and the result.
        assertTrue(shown().containsAll(List.of("Ivanov Ivan", "Correct", "Where is the fire exit plan posted?",
                "Which gloves go with cleaning agents?", "100%", "Passed")));
        back();
        back();
        clickText("Survey Your workplace");
        screen = AppDriver.follow(screen);
        // The survey has one respondent, so two users are counted as not started.
        assertTrue(shown().containsAll(List.of("Passed: 1", "Ivanov Ivan", "Not started: 2", "Petrova Anna", "Sidorov Petr")));
        clickText("Ivanov Ivan");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Survey Your workplace", "1. Is the equipment in order?", "Yes",
                "2. What would make your shift easier?", "More light at the till", "3. Which scanner do you use?")));
        // Tapping a question opens the survey paged to it. The pager counts from 0, so the second
        // question is at index 1.
        clickText("2. What would make your shift easier?");
        screen = AppDriver.follow(screen);
        assertEquals(1, ((android.support.v4.view.ViewPager) top(com.elberex.R.id.pager)).getCurrentItem());
        assertTrue(shown().containsAll(List.of("1/3 Is the equipment in order?", "Yes", "No",
                "2/3 What would make your shift easier?", "More light at the till")));
    }

    @Test
    public void theReportsListLearningProgressAndTestResultsOpenAMaterialAndAnEmployee() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("My team");
        // The summary repeats figures from the reports: the share of materials passed and the
        // team's average test score.
        assertTrue(shown().containsAll(List.of("Reports", "All materials", "16.7%", "The team's average score in tests", "25%")));
        clickText("Reports");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Users' activity", "Learning progress", "All materials", "Courses", "Tests",
                "Surveys", "Test results", "Average passing", "Team result")));
        clickText("All materials");
        screen = AppDriver.follow(screen);
        // The three shares, 16.7% + 11.1% + 72.2%, add up to 100%.
        assertTrue(shown().containsAll(List.of("Passed", "3 MATERIALS", "16.7%", "Failed", "2 MATERIALS", "11.1%",
                "Not started", "6 MATERIALS", "72.2%")));
        // Passed filters the list within the same screen, so no follow is needed.
        clickText("Passed");
        assertTrue(shown().containsAll(List.of("Training Meeting the customer", "Test Workplace safety", "Survey Your workplace",
                "Passed by 33.3%")));
        clickText("Test Workplace safety");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Test Workplace safety", "Passed: 1", "Ivanov Ivan", "Failed: 1", "Petrova Anna")));
        back();
        clickText("Courses");
        screen = AppDriver.follow(screen);
        // The two course groups, 11.1% + 88.9%, cover all of the team's courses.
        assertTrue(shown().containsAll(List.of("1 course", "11.1%", "3 courses", "88.9%")));
        back();
        clickText("Average passing");
        screen = AppDriver.follow(screen);
        // Average passing lists two tests with averages of 50% and 0%. Their mean, (50 + 0) / 2,
        // is the 25% shown on the summary.
        assertTrue(shown().containsAll(List.of("2 MATERIALS", "25%", "Test Workplace safety", "Average score 50%",
                "Test Customer service", "Average score 0%")));
        clickText("Team result");
        screen = AppDriver.follow(screen);
        // The team result is the sum of its members' points: 2 of 5 plus 0 of 2 gives 2 of 7,
        // which is 28.6%.
        assertTrue(shown().containsAll(List.of("2 of 7 points", "28.6%", "Ivanov Ivan", "2 of 5 points", "Petrova Anna", "0 of 2 points")));
        clickText("Ivanov Ivan");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("Materials of the employee", "Ivanov Ivan")));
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
        // Search lives in the toolbar as an action view. Setting the query without submitting it
        // filters the list as the user types.
        android.view.MenuItem search = ((android.widget.Toolbar) screen.findViewById(com.elberex.R.id.toolbar)).getMenu().findItem(com.elberex.R.id.action_search);
        search.expandActionView();
        AppDriver.idle();
        ((android.support.v7.widget.SearchView) search.getActionView()).setQuery("Ivanov", false);
        // The looper is idled twice before reading, so work posted by the first idle also runs.
        AppDriver.idle();
        AppDriver.idle();
        assertTrue(shown().containsAll(List.of("1 user", "Ivanov Ivan", "Passed 3 of 6")));
        assertFalse(shown().contains("Petrova Anna"));
        // Collapsing the search returns to the unfiltered list before an employee is opened.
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
        back();
        back();
        // A manager listed in the team opens their own team, where only their own employee
        // appears.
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
        // With no employees, the search action is hidden along with the list.
        assertFalse(((android.widget.Toolbar) screen.findViewById(com.elberex.R.id.toolbar)).getMenu().findItem(com.elberex.R.id.action_search).isVisible());
    }

    /** Goes back a screen, as the system's back button does. */
    private void back() throws Exception {
        // Going back may bring an earlier activity to the front, so screen is reassigned after the
        // press.
        screen.onBackPressed();
        AppDriver.idle();
        screen = AppDriver.follow(screen);
    }
}
