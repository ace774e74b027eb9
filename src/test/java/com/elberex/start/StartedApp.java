package com.elberex.start;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.R;

import com.elberex.ElberexApp;
import com.elberex.authorization.AuthModule;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.services.FirebaseCloudMessagingService;
import com.elberex.stubs.server.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Tests that start the app from its launcher against the server stand-in with its seed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StartedApp {

    protected Activity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set once for the class, before any test builds the launcher.
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, StubServer.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    @Before
    public void startApp() throws Exception {
        // Each test is a new process of the app: AuthModule's per-process sync service, built on
        // the first start against that start's server, is made anew.
        Field syncService = AuthModule.class.getDeclaredField("synchronizationService");
        syncService.setAccessible(true);
        syncService.set(null, null);
        // Done before the launcher is built for this test's process.
        AppDriver.installProviders(RuntimeEnvironment.getApplication());
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @After
    public void endProcess() throws Exception {
        AppDriver.endReminderThreads();
    }

    /** Signs in on the sign-in screen and follows the screens that sign-in opens. */
    protected void signIn(String login, String password) throws Exception {
        screen.findViewById(R.id.log_in).performClick();
        AppDriver.idle();
        ((EditText) screen.findViewById(R.id.login)).setText(login);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.button).performClick();
        screen = AppDriver.follow(screen);
    }

    /** Opens the drawer and taps the module's row, as a user does. */
    protected void openModule(String title) throws Exception {
        ((DrawerLayout) screen.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        ViewGroup menu = screen.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppDriver.texts(menu.getChildAt(i)).contains(title)) {
                menu.getChildAt(i).performClick();
                screen = AppDriver.follow(screen);
                return;
            }
        }
        // A missing row fails the test at once, not at a later click.
        throw new AssertionError("no drawer row " + title);
    }

    /** The view with this id on the screen shown last (the one on top). */
    @SuppressWarnings("unchecked")
    protected <V extends View> V top(int id) {
        List<View> found = new ArrayList<>();
        find(screen.getWindow().getDecorView(), id, found);
        // Views are collected in depth-first child order, and later children draw over earlier
        // ones. So the last match is the one on top.
        if (found.isEmpty()) throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
        return (V) found.get(found.size() - 1);
    }

    protected List<View> all(int id) {
        List<View> found = new ArrayList<>();
        find(screen.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void find(View view, int id, List<View> found) {
        // Subtrees that are not visible are skipped, so hidden views never match.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    protected void click(int id) throws Exception {
        top(id).performClick();
        AppDriver.idle();
    }

    /** Taps the shown text, as a user does: the click goes to the nearest clickable view holding it. */
    protected void clickText(String text) throws Exception {
        View view = withText(screen.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no text " + text + " in " + AppDriver.texts(screen.getWindow().getDecorView()));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppDriver.idle();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        View found = null;
        // Whole-text match, not substring. contentEquals also compares styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inChild = withText(((ViewGroup) view).getChildAt(i), text);
                // A later match replaces an earlier one, so the topmost holder wins, as in top().
                if (inChild != null) found = inChild;
            }
        }
        return found;
    }

    protected void type(int id, String text) throws Exception {
        ((EditText) top(id)).setText(text);
        AppDriver.idle();
    }

    /** The texts the screen shown last shows. */
    protected List<String> shown() {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }

    /** Downloads the training from its details in the second quality offered, and follows the download. */
    protected void download(String training) throws Exception {
        clickText(training);
        screen = AppDriver.follow(screen);
        click(R.id.about_layout);
        click(R.id.download_course);
        ListView qualities = AppDriver.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Index 1 is the second row. The row view must be laid out, or getChildAt returns null.
        qualities.performItemClick(qualities.getChildAt(1), 1, 1);
        screen = AppDriver.follow(screen);
    }

    /** Delivers a push to the app's messaging service, as the push service does; returns the notification shown. */
    protected Notification push(String type, String typeId, String title, String body, String deeplink) throws Exception {
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        screen.startService(new Intent(screen, FirebaseCloudMessagingService.class).putExtra("type", type).putExtra("type_id", typeId)
                .putExtra("title", title).putExtra("body", body).putExtra("deeplink", deeplink));
        // Follows up to 50 times until the manager holds one more notification than before.
        for (int i = 0; i < 50 && shadowOf(manager).size() == before; i++) {
            screen = AppDriver.follow(screen);
        }
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // If nothing was ever posted, get(-1) throws. Otherwise the newest is returned.
        return all.get(all.size() - 1);
    }

    /** Taps the notification: Android starts the intent it holds. */
    protected void tap(Notification notification) throws Exception {
        // The intent the notification's PendingIntent was built with.
        launch(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /** Starts the app's launcher with the intent over the screen shown, as Android does for a link or a notification. */
    protected void launch(Intent intent) throws Exception {
        // The shown screen is paused and stopped first, as Android does before bringing another
        // task forward.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
        screen = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class, intent).setup().get());
    }
}
