package com.elberex.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elberex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: Events opens from the drawer with the company's events of stubs/server/seed-events.json. */
public class EventsTest extends StartedApp {

    @Test
    public void theListShowsThePastAndComingEventsAndTheFilterNarrowsIt() throws Exception {
        signIn("ivanov", "Secret123");
        openFromDrawer("Events");
        List<String> tabs = AppDriver.texts(top(R.id.tabs));
        assertTrue(tabs.contains("Event") && tabs.contains("Plans"));
        List<String> list = listTexts();
        assertTrue(list.indexOf("Past events") < list.indexOf("Fire safety briefing"));
        assertTrue(list.indexOf("Fire safety briefing") < list.indexOf("Coming events"));
        assertTrue(list.indexOf("Coming events") < list.indexOf("Negotiation workshop"));
        assertTrue(list.contains("First aid course") && list.contains("Quarterly sales webinar"));
        assertFalse(list.contains("Leadership programme"));

        filter(R.id.visiting_any, R.id.participation_online);
        list = listTexts();
        assertTrue(list.contains("Quarterly sales webinar"));
        assertFalse(list.contains("Fire safety briefing") || list.contains("Negotiation workshop") || list.contains("First aid course"));

        filter(R.id.visiting_necessary, R.id.participation_online);
        list = listTexts();
        assertTrue(list.contains("There are no events yet"));
        assertFalse(list.contains("Quarterly sales webinar"));
    }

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
        throw new AssertionError("no row " + text);
    }
}
