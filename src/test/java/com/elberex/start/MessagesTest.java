/*
 * Drives the app from sign-in through the Messages screens and checks both what the screen shows
 * and what StubServer recorded. Most tests start with newsFeed, which signs in, opens Messages
 * from the drawer row and taps the news tab. newsList then finds the RecyclerView whose adapter is
 * a NewsFeedAdapter, and card picks a laid-out row of it by a text the row shows. seen reads an
 * item as the server returns it to a given login, so a test can compare what one user did with
 * what another user sees. AppDriver.idle runs between steps, before the screen or the server is
 * read.
 */
package com.elberex.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.message_chat.screens.news_feed.adapter.NewsFeedAdapter;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: Messages opens from the drawer with the admin channel's messages, a
 * message written to us reaches the server, and the news feed shows, pages, marks read, likes,
 * comments, votes and writes news. The news cards measure their laid-out text to choose what they
 * show and the feed marks read what a scroll shows whole, so the views are measured and drawn as
 * on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends StartedApp {

    @Test
    public void messagesOpenFromTheDrawerWithTheAdminChannel() throws Exception {
        signIn("ivanov", "Secret123");
        row("Messages").performClick();
        AppDriver.idle();
        // AppDriver.texts collects every text under the container, so this passes wherever in that
        // subtree the welcome message is laid out.
        assertTrue(AppDriver.texts(screen.findViewById(R.id.screen_container)).contains("Welcome to the company app! Your trainings are waiting."));
    }

    @Test
    public void aMessageWrittenToUsReachesTheServer() throws Exception {
        signIn("ivanov", "Secret123");
        row("Messages").performClick();
        AppDriver.idle();
        // The first child of the tabs view is the strip that holds the tab views, so its children
        // are the tabs themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) top(R.id.tabs)).getChildAt(0);
        // The last tab is found through getChildCount, so this keeps working if tabs are added
        // before it.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppDriver.idle();
        click(R.id.write);
        click(R.id.subject);
        // The subject picker is a dialog, and the latest dialog is the one the subject tap just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView subjects = AppDriver.listIn(dialog.getWindow().getDecorView());
        // Position 1 is the second subject, which the server must record as "Problem".
        subjects.performItemClick(null, 1, 1);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        type(R.id.message, "The trainings page does not load");
        // Send is an options-menu item rather than a view, so it is clicked through the activity's
        // shadow.
        shadowOf(screen).clickMenuItem(R.id.send);
        AppDriver.idle();
        // The last feedback entry is the one this send added; earlier entries may come from other
        // steps.
        JsonObject sent = StubServer.feedback().get(StubServer.feedback().size() - 1);
        assertEquals("Problem", sent.get("subject").getAsString());
        assertEquals("The trainings page does not load", sent.get("body").getAsString());
        // The info field carries details about the sender, and these must include the login.
        assertTrue(sent.get("info").getAsString().contains("ivanov"));
    }

    @Test
    public void theNewsFeedShowsItsKindsPagesAndMarksRead() throws Exception {
        RecyclerView list = newsFeed("ivanov", "Secret123");
        // A page holds 20; binding the last row of the first asks for the second.
        assertEquals(22, list.getAdapter().getItemCount());
        java.util.List<String> texts = AppDriver.texts(list);
        assertTrue(texts.contains("Where shall we hold the summer party?"));
        assertTrue(texts.contains("By the river"));
        assertTrue(texts.contains("Our new office in the city centre."));
        assertTrue(texts.contains("holidays.pdf"));
        assertTrue(texts.contains("Olga Smirnova"));
        // No write button exists for this user; the last test shows one for a user who may write
        // news.
        assertTrue(all(R.id.actions).isEmpty());
        // smoothScrollToPosition animates, so fake time is advanced three seconds for the scroll
        // to finish, then idle runs the work it queued. Position 21 is the last of the 22 items.
        list.smoothScrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppDriver.idle();
        assertTrue(AppDriver.texts(list).contains("Weekly note 1: the plan of week 1 is in the knowledge base."));
        // The scroll showed the survey card whole, so the feed reported it read and the server now
        // answers is_new false for this user.
        assertFalse(seen("ivanov", "Where shall we hold the summer party?").get("is_new").getAsBoolean());
    }

    @Test
    public void aLikeCountsAndAnUnlikeTakesItBack() throws Exception {
        RecyclerView list = newsFeed("ivanov", "Secret123");
        String office = "Our new office in the city centre.";
        TextView likes = card(list, office).findViewById(R.id.likes);
        // The likes view shows the current count: one like before this user's.
        assertEquals("1", likes.getText().toString());
        likes.performClick();
        AppDriver.idle();
        assertEquals("2", likes.getText().toString());
        // The selected state is how the card marks a post this user has liked.
        assertTrue(likes.isSelected());
        assertTrue(seen("ivanov", office).get("is_liked").getAsBoolean());
        // The like count is shared, so another user sees 2, while is_liked is kept for each user.
        assertEquals(2, seen("smirnova", office).get("likes").getAsInt());
        // A second tap on the same view takes the like back, and the count returns to 1.
        likes.performClick();
        AppDriver.idle();
        assertEquals("1", likes.getText().toString());
        assertFalse(seen("ivanov", office).get("is_liked").getAsBoolean());
    }

    @Test
    public void aCommentIsWrittenAndAnEmptyOneIsRefused() throws Exception {
        RecyclerView list = newsFeed("ivanov", "Secret123");
        String sales = "Congratulations to the sales team on the quarter!";
        card(list, sales).findViewById(R.id.comments).performClick();
        AppDriver.idle();
        // top(R.id.list) is the list of the comments screen now in front, not the news list.
        assertTrue(AppDriver.texts(top(R.id.list)).contains("Well done, everyone!"));
        type(R.id.edit_comment, "   ");
        // A comment of only spaces leaves the send button disabled.
        assertFalse(top(R.id.button_send).isEnabled());
        click(R.id.button_send);
        // After the tap on the disabled button the server still counts the two seeded comments.
        assertEquals(2, seen("ivanov", sales).get("comments").getAsInt());
        type(R.id.edit_comment, "Great result!");
        click(R.id.button_send);
        assertTrue(AppDriver.texts(top(R.id.list)).contains("Great result!"));
        // A successful send clears the input field.
        assertEquals("", ((TextView) top(R.id.edit_comment)).getText().toString());
        JsonObject item = seen("smirnova", sales);
        assertEquals(3, item.get("comments").getAsInt());
        // For the other user the new comment shows in new_comments as well as in the total.
        assertEquals(2, item.get("new_comments").getAsInt());
    }

    @Test
    public void aVoteInASurveyShowsItsResults() throws Exception {
        RecyclerView list = newsFeed("ivanov", "Secret123");
        String party = "Where shall we hold the summer party?";
        RadioButton park = null;
        // The survey's choices are RadioButtons inside the card, found by walking every view of
        // the card.
        for (View view : views(card(list, party))) {
            if (view instanceof RadioButton && ((RadioButton) view).getText().toString().equals("In the park")) park = (RadioButton) view;
        }
        park.performClick();
        AppDriver.idle();
        // The card is looked up again after the vote, so the results are read from the row now
        // laid out.
        View card = card(list, party);
        ProgressBar bar = null;
        for (View view : views(card)) {
            // Once the user has voted, no RadioButton is left: the card shows results in place of
            // the choices.
            assertFalse(view instanceof RadioButton);
            if (view.getId() == R.id.survey_result_item && AppDriver.texts(view).contains("In the park")) bar = view.findViewById(R.id.survey_result_diagram);
        }
        // The bar's max is the total vote count (3) and its progress the votes for this answer
        // (2).
        assertEquals(3, bar.getMax());
        assertEquals(2, bar.getProgress());
        assertTrue(AppDriver.texts(card).contains("2"));
        for (JsonElement answer : seen("ivanov", party).getAsJsonObject("body").getAsJsonObject("survey").getAsJsonArray("answers")) {
            // is_choosen must be true for "In the park" and false for every other answer.
            assertEquals(answer.getAsJsonObject().get("text").getAsString().equals("In the park"), answer.getAsJsonObject().get("is_choosen").getAsBoolean());
        }
    }

    @Test
    public void newsIsWrittenWithAnImageAndAFileThenEditedAndRemoved() throws Exception {
        RecyclerView list = newsFeed("smirnova", "Manager77");
        // The card's menu button is hidden on this item for this user.
        assertEquals(View.GONE, card(list, "The holiday schedule is attached.").findViewById(R.id.settings).getVisibility());
        // The write button shows: the button measures its circle, not its icon.
        assertTrue(top(R.id.actions).getWidth() > 0);
        // The actions button opens the screen for writing news.
        click(R.id.actions);
        type(R.id.news_text, "Team building on Friday");
        click(R.id.image);
        // Item 1 of the image-source dialog starts a picker with ACTION_PICK, which answer replies
        // to below.
        AppDriver.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        AppDriver.idle();
        // The PNG is decoded to bytes and written to a temp file, whose file URI goes back as the
        // picked image.
        answer(Intent.ACTION_PICK, picked("team.png", Base64.getDecoder().decode(PNG)));
        // Picking an image leads to a crop screen, whose crop menu item finishes the crop.
        shadowOf(screen).clickMenuItem(R.id.crop_image_menu_crop);
        // The crop finishes after several rounds of work, so idle runs up to 50 times until the
        // writing screen with its document button is back.
        for (int i = 0; i < 50 && all(R.id.document).isEmpty(); i++) AppDriver.idle();
        // The image field then shows the cropped file's name.
        assertTrue(((TextView) top(R.id.image)).getText().toString().startsWith("cropped"));
        click(R.id.document);
        // "%PDF-1.4 plan" is 13 bytes, which is the size the server must record for the file.
        answer(Intent.ACTION_GET_CONTENT, picked("plan.pdf", "%PDF-1.4 plan".getBytes()));
        shadowOf(screen).clickMenuItem(R.id.send);
        AppDriver.idle();
        JsonObject body = seen("smirnova", "Team building on Friday").getAsJsonObject("body");
        // The image was cropped and encoded again, so only a positive size is checked, not an
        // exact one.
        assertTrue(body.getAsJsonArray("images").get(0).getAsJsonObject().get("size").getAsLong() > 0);
        assertEquals(13, body.getAsJsonArray("files").get(0).getAsJsonObject().get("size").getAsLong());
        // The news list is looked up again after sending, so a list reference from before the send
        // is not used.
        list = newsList();
        // The first tap downloads the document; the second hands it to a viewer as a content URI.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Free space is registered for the data directory so a free-space check sees room: 100000
        // blocks, all free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The document row shows only after the card is expanded.
        card(list, "Team building on Friday").findViewById(R.id.expand_button).performClick();
        AppDriver.idle();
        // doc_size sits inside the clickable document row, so its parent is the view to tap.
        View document = (View) card(list, "Team building on Friday").findViewById(R.id.doc_size).getParent();
        document.performClick();
        // The download ends after several rounds of work; idle repeats up to 50 times until the
        // "downloaded" toast shows.
        for (int i = 0; i < 50 && !screen.getString(R.string.common_downloaded_push_text).equals(ShadowToast.getTextOfLatestToast()); i++) AppDriver.idle();
        document.performClick();
        // The viewer is started through a chooser, and its EXTRA_INTENT carries the view intent
        // with the file's URI.
        Uri opened = ((Intent) shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("content", opened.getScheme());
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(opened)) {
            // Reading the URI back must give exactly the bytes that were attached.
            assertEquals("%PDF-1.4 plan", new String(in.readAllBytes()));
        }
        // Edit is reached through the card's own menu, and the edit screen opens with the current
        // text.
        menuOf(card(list, "Team building on Friday"), R.id.edit);
        assertEquals("Team building on Friday", ((TextView) top(R.id.news_text)).getText().toString());
        type(R.id.news_text, "Team building moves to Saturday");
        shadowOf(screen).clickMenuItem(R.id.send);
        AppDriver.idle();
        list = newsList();
        // Written and edited without a survey, the item shows its document and no survey.
        java.util.List<String> shown = AppDriver.texts(card(list, "Team building moves to Saturday"));
        // The shown texts are the failure message, so a failed check prints what the card did
        // show.
        assertTrue(shown.toString(), shown.contains("Document"));
        assertFalse(shown.contains("Take the survey"));
        JsonObject edited = seen("ivanov", "Team building moves to Saturday");
        // Editing sets edited_at on the server, while the image from the first post stays.
        assertFalse(edited.get("edited_at").isJsonNull());
        assertEquals(1, edited.getAsJsonObject("body").getAsJsonArray("images").size());
        menuOf(card(list, "Team building moves to Saturday"), R.id.remove);
        // Removing deletes the item on the server, so seen finds nothing and returns null.
        assertNull(seen("ivanov", "Team building moves to Saturday"));
        assertFalse(AppDriver.texts(list).contains("Team building moves to Saturday"));
    }

    /** A 64 x 48 PNG of one colour, as a gallery would hand it on. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAwCAIAAAAuKetIAAAAQ0lEQVR42u3PQQkAAAgEsItkRKMZzQp+hcEKLNXzWgQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQErhaul0EAvf74gQAAAABJRU5ErkJggg==";

    /**
     * Each call makes a new temp directory, so the file keeps exactly the given name, such as
     * "team.png", even if another call used it.
     */
    private static File picked(String name, byte[] content) throws Exception {
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** Answers the activity the screen started for a result, as the system's picker would. */
    private void answer(String action, File file) throws Exception {
        // The next pending start-for-result is taken and its action checked, so a wrong picker
        // fails here before any result is sent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        // RESULT_OK with the file's URI as data is what the screen reads as the user's pick.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle();
    }

    /** Picks an item of the card's own menu (edit, remove). */
    private static void menuOf(View card, int item) throws Exception {
        // The settings button opens the card's popup, and its listener is called with the chosen
        // item, as a tap on that item would.
        card.findViewById(R.id.settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AppDriver.idle();
    }

    /** Signs in, opens Messages from the drawer and its news tab; the news list. */
    private RecyclerView newsFeed(String login, String password) throws Exception {
        signIn(login, password);
        row("Messages").performClick();
        AppDriver.idle();
        // The news tab is at index 1 of the tab strip.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) top(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppDriver.idle();
        return newsList();
    }

    private RecyclerView newsList() {
        // Several views can have the id list at once, so the news list is told apart by its
        // adapter's type.
        for (View list : all(R.id.list)) {
            if (((RecyclerView) list).getAdapter() instanceof NewsFeedAdapter) return (RecyclerView) list;
        }
        throw new AssertionError("no news list");
    }

    /** The card of the news list that shows this text. */
    private static View card(RecyclerView list, String text) {
        // Only rows now attached to the list are searched, so the card must be laid out; if none
        // shows the text, an AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no news card " + text);
    }

    /**
     * Returns the view and then every view under it, depth first, each parent before its children.
     */
    private static java.util.List<View> views(View view) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The news item with this text as the server stand-in shows it to the user, or null. */
    private static JsonObject seen(String login, String text) {
        for (JsonElement item : StubServer.newsSeenBy(login)) {
            // Items with a null text are skipped, so items without text are never matched.
            JsonElement itemText = item.getAsJsonObject().getAsJsonObject("body").get("text");
            if (!itemText.isJsonNull() && itemText.getAsString().equals(text)) return item.getAsJsonObject();
        }
        return null;
    }

    private View row(String title) {
        // The drawer's rows are the children of the menu view, matched by a text any of their
        // descendants shows.
        ViewGroup menu = screen.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppDriver.texts(menu.getChildAt(i)).contains(title)) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }
}
