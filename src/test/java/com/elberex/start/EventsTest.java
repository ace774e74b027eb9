/*
 * Each test signs in as ivanov, opens the Events module and drives it through the helpers
 * inherited from StartedApp, with AppDriver idling the looper after each action. The Event tab is
 * checked for its sections, filter dialog and search. An event's details, its document, and
 * joining or leaving it are checked against what StubServer records. The Plans tab is checked for
 * its undated events and for sharing a plan's PDF by mail as a readable content URI.
 */
package com.elberex.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: Events opens from the drawer with the company's events of stubs/server/seed-events.json. */
public class EventsTest extends StartedApp {

    @Test
    public void theListShowsThePastAndComingEventsAndTheFilterNarrowsIt() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Events");
        // Both tab titles must be found in the tab strip.
        List<String> tabs = AppDriver.texts(top(R.id.tabs));
        assertTrue(tabs.contains("Event") && tabs.contains("Plans"));
        List<String> list = listTexts();
        // Headers and events must come in this order: the past header, a past event, the coming
        // header, a coming event.
        assertTrue(list.indexOf("Past events") < list.indexOf("Fire safety briefing"));
        assertTrue(list.indexOf("Fire safety briefing") < list.indexOf("Coming events"));
        assertTrue(list.indexOf("Coming events") < list.indexOf("Negotiation workshop"));
        assertTrue(list.contains("First aid course") && list.contains("Quarterly sales webinar"));
        // Leadership programme belongs to the Plans tab, as the last test shows, not to this list.
        assertFalse(list.contains("Leadership programme"));

        // Any visiting with online participation leaves only the webinar.
        filter(R.id.visiting_any, R.id.participation_online);
        list = listTexts();
        assertTrue(list.contains("Quarterly sales webinar"));
        assertFalse(list.contains("Fire safety briefing") || list.contains("Negotiation workshop") || list.contains("First aid course"));

        // With visiting_necessary and online nothing matches, so the list shows its empty-state
        // text instead of rows.
        filter(R.id.visiting_necessary, R.id.participation_online);
        list = listTexts();
        assertTrue(list.contains("There are no events yet"));
        assertFalse(list.contains("Quarterly sales webinar"));
    }

    @Test
    public void searchFindsAnEventWhateverTheCaseOfTheQuery() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Events");
        // The search item sits in the activity's toolbar menu; expanding it shows the SearchView
        // that takes the query.
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.events_search);
        search.expandActionView();
        AppDriver.idle();
        ((SearchView) search.getActionView()).setQuery("Quarterly", false);
        // Gives the query 500 ms of real time, beyond the 200 ms that idle sleeps (10 × 20 ms),
        // before the looper is drained and the list is read.
        Thread.sleep(500);
        AppDriver.idle();
        List<String> list = listTexts();
        assertTrue(list.contains("Quarterly sales webinar"));
        assertFalse(list.contains("Fire safety briefing") || list.contains("Negotiation workshop"));
    }

    @Test
    public void anEventShowsItsDetailsAndItsPdfOpens() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Events");
        clickRow("Quarterly sales webinar");
        List<String> details = AppDriver.texts(top(R.id.swipe_layout));
        // Texts are trimmed, so padding around a view's text cannot break the exact matches below.
        details.replaceAll(String::trim);
        for (String text : new String[]{"Online", "Optional", "Quarterly sales webinar", "Participate", "https://meet.example.com/sales-q3",
                "Irina Smirnova, Sales department", "Results of the quarter and the plans for the next one.", "Webinar agenda", "15:00 Results\n15:30 Questions"}) {
            assertTrue(text, details.contains(text));
        }
        // Only the prefix is checked, which leaves the date's value and format out of the test.
        assertTrue(details.stream().anyMatch(t -> t.startsWith("Registration closes on ")));

        // Tapping the title opens the document screen: its toolbar title and the visible PDF view
        // show this, and no toast may have appeared.
        click(R.id.title);
        assertTrue(AppDriver.texts(screen.findViewById(R.id.toolbar)).contains("Document"));
        assertEquals(View.VISIBLE, top(R.id.pdf_view).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void joiningAndLeavingAnEventReachTheServerAndAFullEventIsRefused() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Events");
        clickRow("Quarterly sales webinar");
        // The first tap joins, and the stub records ivanov as the only participant of event 302.
        click(R.id.button);
        assertEquals(Collections.singletonList("ivanov"), StubServer.joinedTo(302));
        List<String> details = AppDriver.texts(top(R.id.swipe_layout));
        assertTrue(details.contains("I am going") && details.contains("Cancel participation"));

        // The same button now leaves the event, and the stub's list for 302 is empty again.
        click(R.id.button);
        assertTrue(StubServer.joinedTo(302).isEmpty());
        assertTrue(AppDriver.texts(top(R.id.swipe_layout)).contains("Participate"));

        screen.onBackPressed();
        AppDriver.idle();
        clickRow("Negotiation workshop");
        // smirnova joins event 304 on the stub before ivanov's tap; the app must refuse him with a
        // toast and keep offering Participate.
        StubServer.joinEvent("smirnova", 304);
        click(R.id.button);
        assertEquals("The event has no free places", ShadowToast.getTextOfLatestToast());
        // The refused join is not recorded: smirnova stays the only participant.
        assertEquals(Collections.singletonList("smirnova"), StubServer.joinedTo(304));
        assertTrue(AppDriver.texts(top(R.id.swipe_layout)).contains("Participate"));
    }

    @Test
    public void thePlansListTheEventsWithoutADateAndAPlanSharesItsPdf() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Events");
        // The strip's first child holds the tab views, and index 1 is Plans.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) top(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppDriver.idle();
        List<String> plans = AppDriver.texts(((ViewGroup) top(R.id.pager)).getChildAt(1));
        assertTrue(plans.contains("Leadership programme"));
        assertFalse(plans.contains("Quarterly sales webinar"));

        clickRow("Leadership programme");
        click(R.id.title);
        shadowOf(screen).clickMenuItem(R.id.action_share);
        AppDriver.idle();
        click(R.id.email);
        // The mail intent is wrapped in a system chooser and travels as its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Programme outline.pdf", attached.getLastPathSegment());
        // The mail app is given a content URI that it may read, not a path into the app's files.
        assertEquals("content", attached.getScheme());
        // Masking checks this one bit on the chooser, whatever other flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String document;
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(attached)) {
            // ISO_8859_1 maps every byte to one char, so the binary PDF becomes a String without
            // decoding errors.
            document = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // The PDF header and the outline's text, a literal string in the file, show that the
        // attachment is the plan's document.
        assertTrue(document.startsWith("%PDF-") && document.contains("(Sessions and assignments)"));
    }

    /**
     * Opens the filter dialog from the menu, checks one visiting and one participation radio
     * button by id, and confirms.
     */
    private void filter(int visiting, int participation) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.events_filter);
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(visiting)).setChecked(true);
        ((RadioButton) dialog.findViewById(participation)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The texts of the first tab of the events home screen: the events list or its empty state. */
    private List<String> listTexts() {
        return AppDriver.texts(((ViewGroup) top(R.id.pager)).getChildAt(0));
    }

    /** Clicks the row of the list that shows this text. */
    private void clickRow(String text) throws Exception {
        for (View view : all(R.id.name)) {
            if (((TextView) view).getText().toString().equals(text)) {
                View row = view;
                while (!row.hasOnClickListeners()) row = (View) row.getParent();
                row.performClick();
                AppDriver.idle();
                return;
            }
        }
        // No name view shows this text, so the test fails and names it.
        throw new AssertionError("no row " + text);
    }
}
