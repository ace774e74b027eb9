/*
 * Loads pictures into ElberexImageView from a local MockWebServer and checks what the view shows
 * before, after and instead of a load. TestApp supplies the OkHttpClient the pictures come over,
 * and native graphics mode gives real decoded bitmaps so pixels can be checked. Loading finishes
 * off the test thread, so awaitEvents sleeps and runs the main looper until the listener has
 * recorded enough events.
 */
package com.elberex.core.view.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.elberex.core.R;
import com.elberex.core.data.api.Image;
import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures come over the app's OkHttpClient from a server on localhost into ElberexImageView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ElberexImageViewTest.TestApp.class)
public class ElberexImageViewTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Listener callbacks in the order they came: "start", "complete" or "error".
     */
    private final List<String> events = new ArrayList<>();
    private ElberexImageView view;

    @Before
    public void setUp() throws Exception {
        server.start();
        view = new ElberexImageView(RuntimeEnvironment.getApplication());
        // Progress updates are not recorded, so events holds only the start and the outcome.
        view.addLoadingListener(new LoadingListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgressUpdate(int current, int total) { }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onError() { events.add("error"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadedPictureIsShownAfterTheLoadingLook() throws Exception {
        // Body is a 30×20 PNG filled with red.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(30, 20, Color.RED))));
        Image image = new Image();
        image.medium = new com.elberex.core.data.api.ApiFile(server.url("/pic.png").toString(), -1);

        view.setImage(image);
        // Right after setImage, before the answer arrives, the background is the loading colour.
        assertEquals(color(R.color.image_loading), ((ColorDrawable) view.getBackground()).getColor());
        // Two events: start and its outcome.
        awaitEvents(2);

        assertEquals(Arrays.asList("start", "complete"), events);
        assertEquals("/pic.png", server.takeRequest().getPath());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        // Pixel (5, 5) lies inside the 30×20 image, and the single fill colour makes it red.
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertTrue(view.isImageLoaded());
        // Once the picture is loaded, the loading background is removed.
        assertEquals(null, view.getBackground());
    }

    @Test
    public void failedPictureShowsTheErrorLook() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        // Error look: the wrong colour as background and the stub drawable as picture.
        view.setErrorDesc(new ErrorDesc(R.color.wrong, R.drawable.ic_material_stub));

        view.setImage(new Image(server.url("/missing.png").toString()));
        awaitEvents(2);

        assertEquals(Arrays.asList("start", "error"), events);
        assertFalse(view.isImageLoaded());
        assertEquals(color(R.color.wrong), ((ColorDrawable) view.getBackground()).getColor());
        // The error drawable is shown in place of a picture.
        assertNotNull(view.getDrawable());
    }

    @Test
    public void imageWithoutUrlShowsTheErrorLookWithoutAsking() {
        view.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_avatar_stub));

        // With no image there is no URL; the error look is applied at once, so no waiting is
        // needed and start is never reported.
        view.setImage(null);

        assertEquals(Collections.singletonList("error"), events);
        assertEquals(color(R.color.stub), ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(0, server.getRequestCount());
    }

    /**
     * Polls up to 500 times every 10 ms, about five seconds, then returns even if the count is not
     * reached, leaving the assertions to fail.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    /**
     * Encodes a solid-colour ARGB_8888 bitmap as PNG; PNG is lossless, so decoding gives back the
     * exact colour.
     */
    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The app's assembly with the OkHttpClient that BaseApp provides in the app. */
    public static class TestApp extends BaseApplication {
        @Override
        protected void addDependencies(Assembly assembly) {
            // Keeps the base dependencies and adds a container whose @Provides method hands out a
            // new OkHttpClient.
            super.addDependencies(assembly);
            assembly.addDependencyContainer(new DependencyContainer() {
                @Provides
                OkHttpClient client() {
                    return new OkHttpClient();
                }
            });
        }

        /**
         * The test app registers no modules and uses 0 as its start module id.
         */
        @Override public List<Module> getModules() { return Collections.emptyList(); }

        @Override public int getStartModuleId() { return 0; }
    }
}
