/*
 * Drives a signed-in user's Discoveries list through its category filter, likes, views, search and
 * video rows. Each test checks what the list shows and, through StubServer queries, what the
 * server recorded. Rows are found by their title view and climbed to the RecyclerView's item, so
 * ids looked up inside a row belong to that discovery only. Dialogs opened by a menu tap are taken
 * from ShadowDialog as the latest one, and find walks the visible view tree for views of a given
 * type.
 */
package com.elberex.start;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elberex.ElberexApp;
import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: Discoveries opens from the drawer with the company's discoveries of seed-discover.json. */
public class DiscoveriesTest extends StartedApp {

    @Test
    public void aCategoryChosenInTheFilterShowsItsDiscoveries() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Discoveries");
        // The list starts with every seeded discovery, in the order the list shows them.
        assertEquals(List.of("The new coffee machine", "Shelf layout at a glance", "How our founder started",
                "Our values in one sentence", "Handling a complaint"), titles());
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking only this category and confirming with the positive button narrows the list to
        // its two discoveries; idling lets the list reload before the titles are read.
        checkBox(dialog.getWindow().getDecorView(), "Company life").setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(List.of("How our founder started", "Our values in one sentence"), titles());
    }

    @Test
    public void aLikeAndItsRemovalReachTheServerAndAViewIsRecordedOnce() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("Discoveries");
        // The first tap adds a like and the second removes it. The count goes from 4 to 5 and back
        // to 4, and each time the server's record for the discovery's id follows.
        rowOf("The new coffee machine").findViewById(R.id.likes_layout).performClick();
        AppDriver.idle();
        assertEquals("5", countOf("The new coffee machine", R.id.likes_text));
        assertTrue(StubServer.discoverLikedBy("smirnova", 2101));
        rowOf("The new coffee machine").findViewById(R.id.likes_layout).performClick();
        AppDriver.idle();
        assertEquals("4", countOf("The new coffee machine", R.id.likes_text));
        assertFalse(StubServer.discoverLikedBy("smirnova", 2101));
        // Opening a discovery and coming back raises its views count to 31.
        rowOf("How our founder started").performClick();
        AppDriver.idle();
        screen.onBackPressed();
        AppDriver.idle();
        assertEquals("31", countOf("How our founder started", R.id.views_text));
        // Viewing one discovery clears its new mark only.
        assertEquals(View.GONE, rowOf("How our founder started").findViewById(R.id.is_new).getVisibility());
        assertEquals(View.VISIBLE, rowOf("The new coffee machine").findViewById(R.id.is_new).getVisibility());
        // Opening the same discovery a second time still leaves a single view recorded on the
        // server for this user.
        rowOf("How our founder started").performClick();
        AppDriver.idle();
        assertEquals(1, StubServer.discoverViewsBy("smirnova", 2201));
    }

    @Test
    public void searchFindsTheMatchingDiscoveriesOrShowsItsEmptyState() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Discoveries");
        shadowOf(screen).clickMenuItem(R.id.action_search);
        AppDriver.idle();
        search("customers");
        assertEquals(List.of("Handling a complaint"), titles());
        search("bicycle");
        assertTrue(titles().isEmpty());
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("No discoveries found"));
    }

    @Test
    public void aVideoDiscoveryPlaysOnTheVideoScreenAndOneWithoutVideoSaysItCannot() throws Exception {
        // The device's media framework reads the video's length from the file the server serves.
        ShadowMediaMetadataRetriever.addMetadata(System.getProperty(ElberexApp.BASE_URL_PROPERTY) + "files/discover/complaint-sd.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        signIn("ivanov", "Secret123");
        openModule("Discoveries");
        // This discovery has no video: tapping it only shows a toast and adds no player to the
        // window.
        rowOf("Shelf layout at a glance").performClick();
        AppDriver.idle();
        assertEquals("The video could not be loaded.", ShadowToast.getTextOfLatestToast());
        // find skips views that are not visible, so a hidden player counts as absent too.
        assertTrue(find(screen.getWindow().getDecorView(), PlayerView.class, null).isEmpty());

        rowOf("Handling a complaint").performClick();
        AppDriver.idle();
        // The first visible PlayerView in the window belongs to the video screen.
        Player player = ((PlayerView) find(screen.getWindow().getDecorView(), PlayerView.class, null).get(0)).getPlayer();
        // The player reports the 120000 ms, two minutes, registered for the served file's URL, so
        // it took the video's length from that file.
        assertEquals(120000, player.getDuration());
        assertTrue(player.getPlayWhenReady());
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("Handling a complaint"));
    }

    /**
     * setQuery with false only sets the text without submitting it, so the list must react to the
     * typed text. Half a second of real time passes before the looper is idled.
     */
    private void search(String word) throws Exception {
        ((SearchView) find(screen.getWindow().getDecorView(), SearchView.class, null).get(0)).setQuery(word, false);
        Thread.sleep(500);
        AppDriver.idle();
    }

    /** The titles of the discoveries the list shows, in order. */
    private List<String> titles() {
        // An empty result means no row in the list holds a title view.
        List<String> titles = new ArrayList<>();
        for (View title : all(R.id.item_disc_title)) titles.add(((TextView) title).getText().toString());
        return titles;
    }

    private View rowOf(String title) {
        // A title's row is its ancestor whose parent is the RecyclerView, that is, the item view.
        // Clicking the row opens the discovery, and findViewById inside it reaches only that
        // discovery's counters. The title must match exactly; otherwise an AssertionError names
        // the missing title.
        for (View row : all(R.id.item_disc_title)) {
            if (((TextView) row).getText().toString().equals(title)) {
                while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
                return row;
            }
        }
        throw new AssertionError("no discovery " + title);
    }

    /** The likes or views count the discovery's row shows. */
    private String countOf(String title, int id) {
        // The count is compared as shown text, such as "5".
        return ((TextView) rowOf(title).findViewById(id)).getText().toString();
    }

    private static CheckBox checkBox(View root, String text) {
        // Only visible boxes are searched, and the label must match exactly.
        for (View box : find(root, CheckBox.class, null)) {
            if (((CheckBox) box).getText().toString().equals(text)) return (CheckBox) box;
        }
        throw new AssertionError("no category " + text);
    }

    /**
     * Depth-first and pre-order, so matches come in tree order with parents before children. An
     * invisible view is skipped together with everything below it. Passing null starts a new list,
     * and that same list is handed down so every match lands in it.
     */
    private static List<View> find(View view, Class<?> type, List<View> found) {
        if (found == null) found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }
}
