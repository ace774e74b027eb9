/*
 * Starts the app's server on localhost, then runs the launcher activity under Robolectric until
 * the screen it leads to. It prints that screen's texts and renders it into target/start.png. The
 * static block must run first, because the address it stores under the app's base-URL property is
 * where the app sends its requests.
 */
package com.elberex.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.ElberexApp;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: the server stand-in on localhost, then the launcher activity under
 * Robolectric. Prints the texts of the screen it reaches and saves it as target/start.png.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    static {
        // Runs once, when the class is initialised, so before the test. A static initialiser may
        // throw no checked exception, so a failure to start the server is rethrown unchecked and
        // the class fails to load.
        try {
            System.setProperty(ElberexApp.BASE_URL_PROPERTY, StubServer.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The screen printed and drawn is the activity the launcher leads to, not the launcher
        // itself.
        Activity screen = AppDriver.follow(launcher);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // Measuring then laying out fixes the whole tree at 480 by 800 pixels, the size of the
        // bitmap below. A tree that was never laid out has zero size and would draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
