package com.elberex.start;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.stubs.server.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: follows the activities it starts, waits for the server's
 * answers on the main looper, and reads what the screen shows.
 */
public final class AppDriver {

    /** The app's Rx tasks running on background threads now. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            RUNNING.incrementAndGet();
            try {
                task.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    private AppDriver() {
    }

    /**
     * Idles the main looper until the answers of the server stand-in have arrived, then follows
     * each activity the current one starts; returns the activity on screen once nothing has
     * happened for a while (no main looper work or background Rx task, no new activity or service,
     * no new request).
     */
    public static Activity follow(Activity activity) throws Exception {
        Activity current = activity;
        int quiet = 0;
        for (int i = 0; i < 50 && quiet < 8; i++) {
            int requests = StubServer.requestCount();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || RUNNING.get() > 0;
            idle();
            Intent service = shadowOf(current.getApplication()).getNextStartedService();
            if (service != null) {
                busy = true;
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next != null) {
                busy = true;
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            quiet = busy || requests != StubServer.requestCount() ? 0 : quiet + 1;
        }
        ShadowLooper.idleMainLooper();
        return current;
    }

    /** The reminder threads running now: the one of this test's sign-in, as the others end with their tests. */
    public static List<Thread> reminderThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("com.elberex.reminder.ReminderThread")) threads.add(thread);
        }
        return threads;
    }

    /**
     * Ends the reminder threads, as the end of the app's process does: one left sleeping would
     * wake 15 minutes later in another test's app and attach that app's modules.
     */
    public static void endReminderThreads() throws Exception {
        for (Thread thread : reminderThreads()) {
            Field stopped = thread.getClass().getDeclaredField("isStopped");
            stopped.setAccessible(true);
            stopped.set(thread, true);
            thread.interrupt();
            thread.join(10000);
        }
    }

    /**
     * Creates the content providers of the app's manifest, as Android does when it starts the app.
     * Each app start has a process of its own there; here the tests share one, so the file
     * provider's roots, kept in a static cache, are those of an earlier test's folders until cleared.
     */
    public static void installProviders(Context context) throws Exception {
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // As on a device, the public Downloads folder, a root of the file provider, lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The texts of the visible text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first list view under the view, or null. */
    public static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
