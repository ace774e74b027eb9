/*
 * Runs the Trainings screens end to end under Robolectric: each test signs in, opens trainings
 * from the list, and checks both what is shown and what the server recorded, read back through
 * StubServer. The inherited screen field holds the current activity. AppDriver.follow reassigns it
 * after each step that opens another screen, because drag and the window lookups read that field.
 * The helpers drive the video player: play advances the main looper's clock second by second, drag
 * sends the drag events a real drag would bring, and slot finds the target view beside a step.
 */
package com.elberex.start;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.elberex.ElberexApp;
import com.elberex.certification.widgets.answers.dnd.DndInitialTouchListener;
import com.elberex.R;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: Trainings opens from the drawer; its lists, materials, final tests and downloads. */
public class TrainingsTest extends StartedApp {

    @Test
    public void categoriesTagsSearchAndATrainingsSectionsWithItsNewMarkCleared() throws Exception {
        signIn("smirnova", "Manager77");
        List<String> list = shown();
        assertTrue(list.containsAll(List.of("Sales basics", "Safety at work", "Meeting the customer", "Handling objections", "Fire safety")));
        // Tapping the tag narrows the list, so Meeting the customer drops out while Fire safety
        // stays; clearing the tag brings it back.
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
        // Opening the training is reported at once, so this account's set of seen trainings must
        // already hold 101 when the sections show.
        assertTrue(StubServer.learnSeenBy("smirnova").contains(101));
        // Its presentation is to be downloaded first, and says so.
        clickText("Open the presentation");
        screen = AppDriver.follow(screen);
        assertTrue(shown().contains("Download the presentation to open it"));
    }

    @Test
    public void aLinkOpensInTheBrowserItsPdfOpensAndAVideosChoiceAndDragAndDropQuestionsShowAtTheirTimesTheirStatisticsReachTheServer() throws Exception {
        signIn("ivanov", "Secret123");
        clickText("Fire safety");
        screen = AppDriver.follow(screen);
        // Open starts the link outside the app; Robolectric records the started Intent instead of
        // starting a browser, and its data must be the link's URL.
        clickText("Open");
        Intent browser = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("https://www.example.com/fire-safety", browser.getDataString());
        AppDriver.idle();
        assertEquals(1, StubServer.learnStatisticOf("ivanov", 103).getAsJsonObject("link").get("viewed").getAsInt());
        clickText("Read");
        // The PDF's view reaches the server later than the link's. The loop idles at most 50 times
        // and stops as soon as the count is no longer 0, so the assertion after it fails only if
        // the view never arrived.
        for (int i = 0; i < 50 && StubServer.learnStatisticOf("ivanov", 103).getAsJsonObject("pdf").get("viewed").getAsInt() == 0; i++) {
            AppDriver.idle();
        }
        assertEquals(1, StubServer.learnStatisticOf("ivanov", 103).getAsJsonObject("pdf").get("viewed").getAsInt());
        screen.onBackPressed();
        AppDriver.idle();
        screen.onBackPressed();
        AppDriver.idle();

        // The duration is registered under the exact URL the app plays, the base URL plus the
        // file's path, because the shadow retriever answers only for that data source; 120000 ms
        // makes the video two minutes long.
        String base = System.getProperty(ElberexApp.BASE_URL_PROPERTY);
        ShadowMediaMetadataRetriever.addMetadata(base + "files/learn/greeting-sd.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        clickText("Meeting the customer");
        screen = AppDriver.follow(screen);
        clickText("Watch");
        screen = AppDriver.follow(screen);
        // The first question is due at one minute: after 59 seconds no start button shows, and
        // after 2 more, 61 seconds in all, it does.
        play(59);
        assertTrue(all(R.id.start).isEmpty());
        play(2);
        click(R.id.start);
        assertTrue(shown().contains("Which question is open?"));
        clickText("What are you looking for today?");
        click(R.id.check);
        assertTrue(shown().contains("Correct"));

        // The video's drag-and-drop question shows at its time; each answer is dragged beside its step.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_training).performClick();
        AppDriver.idle();
        // The video plays one second at a time, at most 40 more seconds, until the next start
        // button appears; the time shown must then be 01:30.
        for (int i = 0; i < 40 && all(R.id.start).isEmpty(); i++) play(1);
        assertTrue(shown().toString(), shown().contains("01:30"));
        click(R.id.start);
        assertTrue(shown().contains("Match each step with what you say"));
        drag("Good morning, welcome in!", "Greeting");
        drag("What will you use it for?", "Finding the need");
        click(R.id.check);
        assertTrue(shown().contains("Correct"));
        assertEquals(List.of("Good morning, welcome in!"), AppDriver.texts(slot("Greeting")));
        assertEquals(List.of("What will you use it for?"), AppDriver.texts(slot("Finding the need")));
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_training).performClick();
        // The statistic is sent during playback, so the video keeps playing one second at a time,
        // at most 30 seconds, until the statistic names interaction 101112.
        for (int i = 0; i < 30 && !StubServer.learnStatisticOf("ivanov", 101).toString().contains("\"id\":101112"); i++) play(1);
        // The test reads the first material of the first section. Its watched time must be at
        // least 60 seconds, since more than a minute was played, and the drag-and-drop interaction
        // must be marked completed with 5 points.
        JsonObject greeting = StubServer.learnStatisticOf("ivanov", 101).getAsJsonArray("sections").get(0).getAsJsonObject()
                .getAsJsonArray("materials").get(0).getAsJsonObject();
        assertEquals(10111, greeting.get("id").getAsInt());
        assertTrue(greeting.get("user_duration").getAsInt() >= 60);
        assertTrue(greeting.toString(), greeting.getAsJsonArray("interactions").toString().contains("{\"id\":101112,\"completed\":1,\"user_scores\":5}"));

        // The video keeps the screen on until the system ends its activity.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroying the activity through the instrumentation runs its onDestroy directly, and the
        // wake lock must be released there.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aFinalTestIsRefusedBeforeTheMaterialsElseTimedScoredAgainstItsBarrierAndReviewed() throws Exception {
        signIn("ivanov", "Secret123");
        clickText("Meeting the customer");
        screen = AppDriver.follow(screen);
        clickText("Pass");
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(refusal.getWindow().getDecorView()).contains("Complete the previous material to open this one."));
        refusal.dismiss();
        screen.onBackPressed();
        screen = AppDriver.follow(screen);

        clickText("Handling objections");
        screen = AppDriver.follow(screen);
        clickText("Pass");
        assertTrue(shown().contains("Check what you have learnt in this training."));
        click(R.id.start);
        screen = AppDriver.follow(screen);
        assertTrue(shown().get(0), shown().get(0).matches("09:5\\d"));
        // The first answer is reviewed as correct and the second, A guarantee, as wrong; one right
        // out of two gives the 50% and the failing message.
        clickText("Show what the price includes");
        click(R.id.right);
        clickText("A guarantee");
        click(R.id.check);
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("50%", "The test is not passed. Study the course again and retry.")));
        JsonObject sent = StubServer.learnStatisticOf("ivanov", 102).getAsJsonObject("final_test");
        assertEquals(20, sent.get("user_scores").getAsInt());
        assertEquals(1, sent.get("current_turn").getAsInt());
        click(R.id.details);
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("1.", "Correct", "2.", "Wrong")));
        clickText("2.");
        screen = AppDriver.follow(screen);
        assertTrue(shown().containsAll(List.of("2/2 Which of these answer a doubt about quality?", "A guarantee", "Wrong")));
    }

    @Test
    public void aSignInWhoseConfigurationGivesTrainingsNoSettingsDropsTheDataWithTheAppsDefaultsAndShowsTheTrainings() throws Exception {
        // setModuleSettings returns the settings it replaced, and the finally block puts them
        // back, so a failed sign-in cannot leave the later tests without them.
        JsonObject seeded = StubServer.setModuleSettings(1, "trainings", null);
        try {
            // The app is opened again, so that the sign-in reads the configuration without them.
            launch(new Intent(screen, LauncherActivity.class));
            signIn("ivanov", "Secret123");
        } finally {
            StubServer.setModuleSettings(1, "trainings", seeded);
        }
        // Missing settings must not count as a load failure: no error toast appears, and the list
        // still shows the three trainings.
        assertFalse(ShadowToast.showedToast("Some data could not be loaded."));
        assertTrue(shown().toString(), shown().containsAll(List.of("Meeting the customer", "Handling objections", "Fire safety")));
    }

    @Test
    public void aTrainingDownloadedForOfflineUseFetchesItsFilesNotifiesAndItsPdfScormAndHtmlOpenFromThemButAFileLostOnTheServerLeavesItUndownloaded() throws Exception {
        // Robolectric's StatFs reports for the data directory the block counts registered here,
        // 100000 total, free and available, so the device has room for the download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // smirnova has not read its PDF yet (the other tests read it as ivanov).
        signIn("smirnova", "Manager77");
        download("Fire safety");
        // Once every file is fetched, the status reads Downloaded in SD, and notification 103
        // carries the training's title and the done text.
        assertTrue(shown().contains("Downloaded in SD"));
        Notification done = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(103);
        assertEquals("Fire safety", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The training is downloaded", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(329, new File(screen.getFilesDir(), "fire-rules.pdf").length());
        assertEquals(800000, new File(screen.getFilesDir(), "exits-sd.mp4").length());
        click(R.id.start_course);
        clickText("Read");
        for (int i = 0; i < 50 && StubServer.learnStatisticOf("smirnova", 103).getAsJsonObject("pdf").get("viewed").getAsInt() == 0; i++) {
            AppDriver.idle();
        }
        assertEquals(1, StubServer.learnStatisticOf("smirnova", 103).getAsJsonObject("pdf").get("viewed").getAsInt());
        screen.onBackPressed();
        screen = AppDriver.follow(screen);

        // The digital course plays in the app's SCORM player, which hands the course's state to the app as a course does.
        clickText("Open the course");
        screen = AppDriver.follow(screen);
        // The player page loads from the app's files with the course folder as its courseDirectory
        // argument, so both the player and the course manifest must have been unpacked there.
        WebView course = top(R.id.web_layout);
        assertTrue(shadowOf(course).getLastLoadedUrl(), shadowOf(course).getLastLoadedUrl().endsWith("/files/player3_2_3/player.htm?courseDirectory=../103-scorm"));
        assertTrue(new File(screen.getFilesDir(), "player3_2_3/player.htm").exists());
        assertTrue(new File(screen.getFilesDir(), "103-scorm/imsmanifest.xml").exists());
        // The page's bridge is registered as appInterface. postMessage and onFinish are called on
        // it by reflection as the page's script would call them: the state first, then the end.
        Object player = shadowOf(course).getJavascriptInterface("appInterface");
        JsonObject state = new JsonObject();
        // The state is a string field, data, that holds JSON of its own; the server must store
        // that inner string unchanged.
        state.addProperty("data", "{\"status\":\"passed\"}");
        player.getClass().getMethod("postMessage", String.class).invoke(player, state.toString());
        player.getClass().getMethod("onFinish").invoke(player);
        screen = AppDriver.follow(screen);
        assertTrue(shown().toString(), shown().contains("Digital course, passed"));
        assertEquals("{\"status\":\"passed\"}", StubServer.learnScormOf("smirnova", 103).get("data").getAsString());

        clickText("Open the presentation");
        screen = AppDriver.follow(screen);
        File notes = new File(screen.getFilesDir(), "103-mobile/index.html");
        assertTrue(notes.exists());
        assertEquals("file://" + notes.getPath(), shadowOf((WebView) top(R.id.web_layout)).getLastLoadedUrl());
        assertEquals(1, StubServer.learnStatisticOf("smirnova", 103).getAsJsonObject("html").get("viewed").getAsInt());
        screen.onBackPressed();
        screen = AppDriver.follow(screen);
        screen.onBackPressed();
        screen = AppDriver.follow(screen);

        // A file the stand-in answers with 404: the download fails and says so, no error page is stored
        // as the file, and opened again, the training still offers to resume its download.
        download("Handling objections");
        // The video fetched before the failure keeps its full 1500000 bytes, while notification
        // 102 reports the failure.
        assertTrue(shown().contains("Paused, tap to resume"));
        Notification ended = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
        assertEquals("The download failed", ended.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1500000, new File(screen.getFilesDir(), "price-sd.mp4").length());
        assertFalse(new File(screen.getFilesDir(), "objection-phrases.pdf").exists());
        screen.onBackPressed();
        screen = AppDriver.follow(screen);
        clickText("Handling objections");
        screen = AppDriver.follow(screen);
        click(R.id.about_layout);
        assertTrue(shown().contains("Paused, tap to resume"));
    }

    /**
     * Drags the answer onto the slot beside the step: the drag starts from the answer's touch, and
     * the drag events come as the system sends them (Robolectric runs no drag of its own).
     */
    private void drag(String answer, String step) throws Exception {
        // The answer must be on screen. The loop keeps the last view with id answer whose text
        // matches exactly.
        View dragged = null;
        for (View view : all(R.id.answer)) if (answer.contentEquals(((TextView) view).getText())) dragged = view;
        View slot = slot(step);
        // getDragContent is private, so it is made accessible and called on the answer's touch
        // listener to get the item a real drag would carry as local state.
        Method content = DndInitialTouchListener.class.getDeclaredMethod("getDragContent");
        content.setAccessible(true);
        Object item = content.invoke(shadowOf(dragged).getOnTouchListener());
        // The drop point is the slot's centre in window coordinates: a slot at (100, 200) that is
        // 80 by 40 pixels gets the drop at (140, 220).
        int[] at = new int[2];
        slot.getLocationInWindow(at);
        // The events go to the decor view in the order the system sends them: started, drop at the
        // point, then ended with a successful result.
        View window = screen.getWindow().getDecorView();
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(item).build());
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(item)
                .setX(at[0] + slot.getWidth() / 2f).setY(at[1] + slot.getHeight() / 2f).build());
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(item).setResult(true).build());
        AppDriver.idle();
    }

    /** The slot that an answer to the drag-and-drop question's step is dropped on. */
    private View slot(String step) {
        // Each view with id left is checked against the texts of its parent, so the step's label
        // must share that parent; the first match is returned, and no match fails the test.
        for (View view : all(R.id.left)) if (AppDriver.texts((View) view.getParent()).contains(step)) return view;
        throw new AssertionError("no step " + step);
    }

    /** Lets the video play for the seconds given, on the app's clock. */
    private static void play(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            // Each pass moves the main looper's clock on by one second and runs what fell due; the
            // short real sleep gives other threads time between the steps.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
        AppDriver.idle();
    }
}
