package com.elberex.start;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.Toolbar;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: Trainings opens from the drawer; its lists, materials, final tests and downloads. */
public class TrainingsTest extends StartedApp {

    @Test
    public void categoriesTagsSearchAndATrainingsSectionsWithItsNewMarkCleared() throws Exception {
        signIn("smirnova", "Manager77");
        List<String> list = shown();
        assertTrue(list.containsAll(List.of("Sales basics", "Safety at work", "Meeting the customer", "Handling objections", "Fire safety")));
        clickText("safety");
        assertFalse(shown().contains("Meeting the customer"));
        assertTrue(shown().contains("Fire safety"));
        click(R.id.clear_filter_tag);
        assertTrue(shown().contains("Meeting the customer"));
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        AppDriver.idle();
        ((SearchView) search.getActionView()).setQuery("objection", false);
        AppDriver.idle();
        AppDriver.idle();
        assertTrue(shown().contains("Handling objections"));
        assertFalse(shown().contains("Meeting the customer"));
        search.collapseActionView();
        AppDriver.idle();

        clickText("Meeting the customer");
        screen = AppDriver.follow(screen);
        assertTrue(shown().toString(), shown().containsAll(List.of("First contact", "1. Greeting", "2. Needs")));
        assertTrue(StubServer.learnSeenBy("smirnova").contains(101));
    }

    private List<String> shown() {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }
}
