/*
 * Runs the Evaluations module's tests, surveys and competencies tests by tapping and typing in the
 * views, then checks the screens' texts and the attempts StubServer received. The screens are
 * views of one activity, so after each action settle idles the looper ten times, and turnPage also
 * draws frames so a paging slide completes. Questions are located by their visible text. answer,
 * write, pick and onPage climb from the question's title to the nearest ancestor holding the
 * wanted option or id, which keeps them on that question's page. Native graphics mode is needed
 * because pick reads pixels from the pictures and turnPage draws the window.
 */
package com.elberex.start;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: Evaluations' tests, interviews and competencies tests run as a user runs them, and their results reach the server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluationsTest extends StartedApp {

    @Test
    public void aTimedTestIsPassedAgainstItsBarrierAndItsAnswersReviewed() throws Exception {
        // Signs in with the default account and opens Evaluations from the drawer.
        openEvaluations();
        tap("Workplace safety");
        assertTrue(shown().containsAll(List.of("Workplace safety", "2 questions", "10 minutes", "attempt 0 of 3")));
        tap(R.id.button_start);
        // The first text is the countdown. Just after a ten-minute test starts it reads 9 and some
        // seconds, with or without a leading zero, e.g. "09:58".
        assertTrue(shown().get(0).matches("0?9:\\d\\d"));
        answer("Where is the fire exit plan posted?", "At every stairway");
        tap(R.id.button_check_active);
        assertTrue(shown().contains("Correct"));
        turnPage(R.id.button_continue);
        // The second question takes two options, and both are tapped before checking.
        answer("Which gloves go with cleaning agents?", "Rubber gloves");
        answer("Which gloves go with cleaning agents?", "Nitrile gloves");
        tap(R.id.button_check_active);
        tap(R.id.button_test_finish);
        assertTrue(shown().contains("Your result: 100%"));
        // The attempt sent is read back by user, kind of evaluation and evaluation id, 11 here.
        JsonObject sent = StubServer.attestationStatisticOf("ivanov", "tests", 11);
        assertEquals(4, sent.get("user_scores").getAsInt());
        assertEquals(1, sent.get("current_turn").getAsInt());
        // The drawer is open to the result screen: another module shows without it, its own row shows it again.
        openModule("Trainings");
        assertFalse(shown().contains("Your result: 100%"));
        openModule("Evaluations");
        assertTrue(shown().contains("Your result: 100%"));
        tap(R.id.test_details);
        assertTrue(shown().containsAll(List.of("1.", "2.", "Correct")));
        tap("1.");
        assertTrue(shown().contains("1/2 Where is the fire exit plan posted?"));
        // A second attempt whose 10 minutes run out (its timer ticks on the test's clock) shows the time is over.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            screen.onBackPressed();
            settle();
            tap(R.id.again);
            clock.advanceTimeBy(11, TimeUnit.MINUTES);
            // At most ten more settles, stopping as soon as the message shows.
            for (int i = 0; i < 10 && !shown().contains("The time is over"); i++) settle();
        } finally {
            // Restoring the default handler in finally keeps the test clock out of later tests,
            // even when an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // On failure the message lists what the screen shows.
        assertTrue(shown().toString(), shown().contains("The time is over"));
    }

    @Test
    public void leavingAStrictTestFinishesItsAttempt() throws Exception {
        // Turns strict tests on. The finally block turns the setting off again, so other tests run
        // with tests that may be interrupted.
        StubServer.setSetting(1, "tests_without_interruptions", "true");
        try {
            openEvaluations("smirnova", "Manager77");
            tap("Workplace safety");
            tap(R.id.button_start);
            // A strict test first warns that it must be finished once started; R.id.start confirms
            // the start.
            assertTrue(shown().stream().anyMatch(text -> text.startsWith("Once started, the test must be finished.")));
            tap(R.id.start);
            answer("Where is the fire exit plan posted?", "In the manager's office");
            // Pausing, stopping, restarting, starting and resuming the activity in this order
            // plays leaving the app and coming back. follow then takes whichever activity the app
            // moves to.
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(screen);
            instrumentation.callActivityOnStop(screen);
            instrumentation.callActivityOnRestart(screen);
            instrumentation.callActivityOnStart(screen);
            instrumentation.callActivityOnResume(screen);
            screen = AppDriver.follow(screen);
            // Leaving finished the attempt, and the one answer given scored 0%.
            assertTrue(shown().contains("Your result: 0%"));
            JsonObject sent = StubServer.attestationStatisticOf("smirnova", "tests", 11);
            assertEquals(0, sent.get("user_scores").getAsInt());
        } finally {
            StubServer.setSetting(1, "tests_without_interruptions", "false");
        }
    }

    @Test
    public void anUnansweredOpenQuestionOffersNoFinishAndLeavingSendsNoAnswersThenTheWrittenAndImageAnswersReachTheServer() throws Exception {
        openEvaluations("ivanov", "Secret123");
        tap("Customer service");
        tap(R.id.button_start);
        answerCustomerServiceChoices();
        // With the open question still blank, no finish button is shown at all.
        assertTrue(all(R.id.button_test_finish).isEmpty());
        // Going back asks for confirmation. Confirming leaves the attempt, and the server must
        // then hold a zero score with every answer of the first result marked 0.
        tap(R.id.back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = AppDriver.follow(screen);
        JsonObject sent = StubServer.attestationStatisticOf("ivanov", "tests", 12);
        assertEquals(0, sent.get("user_scores").getAsInt());
        for (JsonElement answer : sent.getAsJsonArray("user_results").get(0).getAsJsonObject().getAsJsonArray("user_answers")) {
            assertEquals(0, answer.getAsJsonObject().get("correct").getAsInt());
        }
        tap("Customer service");
        tap(R.id.button_start);
        answerCustomerServiceChoices();
        write("What do you say to an angry customer?", "Listen first");
        tap(R.id.button_test_finish);
        // Finishing with a written answer shows that the answers need checking, not a percentage.
        assertTrue(shown().contains("Your answers need checking. We will let you know the result."));
        JsonArray results = StubServer.attestationStatisticOf("ivanov", "tests", 12).getAsJsonArray("user_results");
        // In this second attempt only the picture answer with id 1231 must be marked 1, and the
        // written text arrives as the third result's comment.
        for (JsonElement picture : results.get(1).getAsJsonObject().getAsJsonArray("user_answers")) {
            assertEquals(picture.getAsJsonObject().get("id").getAsInt() == 1231 ? 1 : 0, picture.getAsJsonObject().get("correct").getAsInt());
        }
        assertEquals("Listen first", results.get(2).getAsJsonObject().get("user_comment").getAsString());
    }

    @Test
    public void anInterviewsChoiceCommentAndImageAnswersReachTheServer() throws Exception {
        openEvaluations();
        tap("Surveys");
        // "Your workplace" lies under Surveys. Its three questions are a choice, a comment and
        // pictures, one per page.
        tap("Your workplace");
        assertTrue(shown().containsAll(List.of("Your workplace", "3 questions")));
        tap(R.id.button_start);
        assertTrue(shown().contains("Choose one answer"));
        answer("Is the equipment in order?", "Yes");
        turnPage(R.id.right);
        assertTrue(shown().contains("Write a comment"));
        write("What would make your shift easier?", "A second scanner");
        turnPage(R.id.right);
        // Ticks the second picture's select control, so the server must hold 0 for the first
        // picture and 1 for the second.
        clickOn(onPage("Which scanner do you use?", R.id.select).get(1));
        tap(R.id.check);
        assertTrue(shown().contains("Thank you!"));
        JsonObject sent = StubServer.attestationStatisticOf("ivanov", "interviews", 21);
        JsonArray results = sent.getAsJsonArray("user_results");
        assertEquals(1, results.get(0).getAsJsonObject().getAsJsonArray("user_answers").get(0).getAsJsonObject().get("correct").getAsInt());
        assertEquals("A second scanner", results.get(1).getAsJsonObject().get("user_comment").getAsString());
        JsonArray images = results.get(2).getAsJsonObject().getAsJsonArray("user_answers");
        assertEquals(List.of(0, 1), List.of(images.get(0).getAsJsonObject().get("correct").getAsInt(), images.get(1).getAsJsonObject().get("correct").getAsInt()));
    }

    @Test
    public void aCompetenciesTestIsScoredByTheServer() throws Exception {
        openEvaluations();
        tap("Competencies");
        tap("Team work");
        assertTrue(shown().containsAll(List.of("Team work", "3 questions", "attempt 0 of 2")));
        tap(R.id.button_start);
        answer("A colleague is late with a shared task. You", "Ask how you can help");
        turnPage(R.id.button_continue);
        answer("Two plans disagree. You", "Pick your own");
        turnPage(R.id.button_continue);
        // Answers the third question with the picture whose centre pixel has this ARGB value.
        pick("Which board shows the team's plan?", 0xFF8E24AA);
        tap(R.id.button_test_finish);
        // Two attempts are allowed, so one is left after this first attempt. The 66% shown must
        // equal the percent the server holds.
        assertTrue(shown().containsAll(List.of("Your result: 66%", "1 attempt left")));
        JsonObject sent = StubServer.attestationStatisticOf("ivanov", "competencies", 31);
        assertEquals(66, sent.get("percent").getAsInt());
        tap(R.id.button_see_all);
        // The first text is skipped; the next four pair each competency with its percentage.
        assertEquals(List.of("Communication", "100%", "Decisions", "50%"), shown().subList(1, 5));
        screen.onBackPressed();
        // Back to the result screen before opening the answer details.
        AppDriver.idle();
        tap(R.id.button_details);
        assertTrue(shown().containsAll(List.of("1.", "2.", "Answer given")));
        tap("1.");
        assertTrue(shown().contains("1/3 A colleague is late with a shared task. You"));
    }

    private void openEvaluations() throws Exception {
        openEvaluations("ivanov", "Secret123");
    }

    /**
     * Opens the drawer directly on the DrawerLayout, then taps the module's row in it.
     */
    private void openEvaluations(String login, String password) throws Exception {
        signIn(login, password);
        ((DrawerLayout) screen.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        tap("Evaluations");
    }

    /** Types the answer into the question's comment field; it takes what is typed while it has the focus. */
    private void write(String question, String text) throws Exception {
        EditText comment = (EditText) onPage(question, R.id.comment).get(0);
        comment.requestFocus();
        // Robolectric's activity reports the focus only when set.
        shadowOf(screen).setCurrentFocus(comment);
        comment.setText(text);
        settle();
    }

    private void tap(int id) throws Exception {
        // click is followed by settle, because the tap may start a request whose reply changes the
        // screen.
        click(id);
        settle();
    }

    /** Waits for the server's answers: the screens here are views of the same activity. */
    private static void settle() throws Exception {
        // A fixed ten passes gives chained steps, such as a server reply and the screen update it
        // triggers, time to run. Work needing more passes is not waited for.
        for (int i = 0; i < 10; i++) AppDriver.idle();
    }

    /** Taps the button that turns the page, and draws the frames of its slide: Robolectric draws none, and the pager moves only as it is drawn. */
    private void turnPage(int id) throws Exception {
        tap(id);
        View window = screen.getWindow().getDecorView();
        // The canvas takes the window's current size, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Fifty frames of 16 ms advance the main looper's clock by 800 ms in all, and the window
        // is drawn after each tick.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        settle();
    }

    /** Taps the text on screen (the last one shown, i.e. the screen on top), or the row holding it. */
    private void tap(String text) throws Exception {
        // Matches come in tree order. When nothing matches, the AssertionError lists the shown
        // texts. clickOn then climbs to the nearest clickable view, such as the row.
        List<View> found = new ArrayList<>();
        withText(screen.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) throw new AssertionError("no text " + text + " in " + shown());
        clickOn(found.get(found.size() - 1));
    }

    /** Taps an option on the page of the question. */
    private void answer(String question, String option) throws Exception {
        // If the question is not shown, taking the last title fails with an
        // IndexOutOfBoundsException.
        List<View> titles = new ArrayList<>();
        withText(screen.getWindow().getDecorView(), question, titles);
        View page = titles.get(titles.size() - 1);
        List<View> options = new ArrayList<>();
        // Climbs one ancestor at a time until one holds the option. The nearest enclosing page
        // therefore wins over another page that shows the same option text, and the first match in
        // tree order is tapped.
        while (options.isEmpty()) {
            page = (View) page.getParent();
            withText(page, option, options);
        }
        clickOn(options.get(0));
    }

    /** Answers the choice and the picture questions of Customer service right, which leaves its open question. */
    private void answerCustomerServiceChoices() throws Exception {
        answer("How soon is a customer greeted?", "Within a minute");
        tap(R.id.button_check_active);
        turnPage(R.id.button_continue);
        // Tapping a picture opens it large. The enlarged layout must be visible, and it is closed
        // before the picture is ticked by its colour.
        clickOn(onPage("Which sign marks a wet floor?", R.id.image).get(0));
        assertEquals(View.VISIBLE, top(R.id.image_layout).getVisibility());
        tap(R.id.image_close);
        pick("Which sign marks a wet floor?", 0xFFFDD835);
        tap(R.id.button_check_active);
        assertTrue(shown().contains("Correct"));
        turnPage(R.id.button_continue);
    }

    /** Ticks the picture of the given colour on the page of the question. */
    private void pick(String question, int color) throws Exception {
        // Every picture whose centre pixel equals the colour is ticked, through the select control
        // in the same parent. The pictures must be bitmap drawables.
        for (View image : onPage(question, R.id.image)) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
            if (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == color) {
                clickOn(((View) image.getParent()).findViewById(R.id.select));
            }
        }
    }

    /** The views with the id on the page of the question. */
    private List<View> onPage(String question, int id) {
        // Climbs from the question's last shown title. At each ancestor, every view with the id is
        // kept if its own parent chain passes through that ancestor. The first ancestor with any
        // match ends the climb, so the views returned are those on the question's page, in the
        // order all gives them.
        List<View> titles = new ArrayList<>();
        withText(screen.getWindow().getDecorView(), question, titles);
        View page = titles.get(titles.size() - 1);
        List<View> found = new ArrayList<>();
        while (found.isEmpty()) {
            page = (View) page.getParent();
            for (View view : all(id)) {
                // The chain ends at the top, where getParent returns a parent that is not a View.
                for (View parent = view; parent instanceof View; parent = (View) (parent.getParent() instanceof View ? parent.getParent() : null)) {
                    if (parent == page) found.add(view);
                }
            }
        }
        return found;
    }

    private void clickOn(View view) throws Exception {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Visible text views whose text is the given one, or ends with it after a question's number. */
    private static void withText(View view, String text, List<View> found) {
        // Invisible views are skipped with their children. The ends-with rule lets numbered titles
        // match, e.g. "1/2 Where is the fire exit plan posted?" for "Where is the fire exit plan
        // posted?".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (((TextView) view).getText().toString().equals(text)
                || ((TextView) view).getText().toString().endsWith(" " + text))) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withText(((ViewGroup) view).getChildAt(i), text, found);
        }
    }
}
