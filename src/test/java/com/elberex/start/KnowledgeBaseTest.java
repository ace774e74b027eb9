/*
 * Drives the signed-in app through its knowledge base the way a user would, then checks what the
 * screens show and what the stub server recorded. Rows are found by their visible text and
 * clicked. After a tap, screen is reassigned to the activity in front, while back only presses
 * back and idles the main looper. Work that finishes on other threads, such as downloads and PDF
 * rendering, is awaited by polling a condition while idling the looper. The class-level native
 * graphics mode makes bitmaps drawn here, in showsAPage and in the screenshot fixture, hold real
 * pixels.
 */
package com.elberex.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the knowledge base's categories, materials, their kinds, search and favourites. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowledgeBaseTest extends StartedApp {

    @Before
    public void deviceHasFreeSpace() {
        // Gives the data directory 100,000 blocks in total, with 50,000 of them free and 50,000
        // available, before each test.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    @Test
    public void aMaterialOpensFromItsCategoryItsViewReachesTheServerAndItsNewMarkClears() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Knowledge base");
        assertTrue(shown().containsAll(List.of("Products", "Sales scripts", "Company rules", "Branch map")));
        tap("Products");
        assertTrue(shown().containsAll(List.of("Cards", "Debit card terms", "Credit card terms", "Deposits", "Savings deposit")));
        // The new mark is read before the material is opened. After viewing and going back, only
        // this row loses it while its sibling keeps it.
        assertTrue(isNew("Credit card terms"));
        tap("Credit card terms");
        assertTrue(shown().contains("The grace period is 55 days."));
        // Opening the material must also be recorded by the stub server for this user.
        assertTrue(StubServer.infoViewOf("ivanov", 1102) > 0);
        back();
        assertFalse(isNew("Credit card terms"));
        assertTrue(isNew("Debit card terms"));
    }

    @Test
    public void eachKindOfMaterialOpens() throws Exception {
        // The image written into this hidden folder is the one the Screenshots entry shows later,
        // which the check of its intrinsic width of 40 relies on.
        File screenshots = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".screenshots");
        screenshots.mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(screenshots, "Counter.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signIn("smirnova", "Manager77");
        openModule("Knowledge base");
        tap("Products");
        tap("Card tariffs");
        // Each text is trimmed before comparing, so whitespace around the material's text does not
        // matter while the sentence itself must match exactly.
        assertTrue(shown().stream().anyMatch(text -> text.trim().equals("The full tariff table is attached.")));
        click(R.id.material_button_pdf);
        // The PDF view exists only once the file is fetched, and it draws a page only after
        // rendering, so both conditions are polled together.
        waitFor(() -> !all(R.id.pdf_view).isEmpty() && showsAPage(top(R.id.pdf_view)));
        back();
        back();
        back();
        tap("Branch map");
        // The map is loaded from a local file URL, so the test waits until any URL has been loaded
        // before reading it.
        waitFor(() -> shadowOf((WebView) top(R.id.webViewHtml)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) top(R.id.webViewHtml)).getLastLoadedUrl();
        assertTrue(page.endsWith("/branch-map-mobile/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), StandardCharsets.UTF_8).contains("Central office"));
        back();
        tap("Screenshots");
        click(R.id.screenshot_pic);
        PhotoView image = top(R.id.image);
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        // The fitted scale is read from the image matrix before the double tap, and zooming must
        // raise it.
        float fitted = scaleOf(image);
        doubleTap(image);
        assertTrue(scaleOf(image) > fitted);
        back();
        back();
        // The download control sits inside the Products row, so it is clicked in place rather than
        // by opening the category.
        row("Products").findViewById(R.id.download_layout).performClick();
        waitFor(() -> shown().stream().anyMatch(text -> text.startsWith("Downloaded")));
        File pdf = new File(screen.getFilesDir(), "card-tariffs.pdf");
        // A PDF's text-drawing operator is readable in its raw bytes, so decoding them as ASCII
        // and searching for the Tj string checks the downloaded content without a PDF parser.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).contains("(Card tariffs 2024) Tj"));
    }

    @Test
    public void aWordFindsTheMatchingMaterialsAndNoMatchShowsTheEmptyState() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Knowledge base");
        // Search opens from the options menu of the current screen before a query can be typed.
        shadowOf(screen).clickMenuItem(R.id.action_search);
        AppDriver.idle();
        search("card");
        List<String> found = AppDriver.texts(top(R.id.screen_container));
        assertTrue(found.containsAll(List.of("Card tariffs", "Debit card terms", "Credit card terms")));
        assertFalse(found.contains("Savings deposit"));
        // The word matches several materials under Cards, yet that title must be listed exactly
        // once.
        assertEquals(1, found.stream().filter("Cards"::equals).count());
        // A query that matches nothing must replace the results with the empty-state text.
        search("zzzz");
        assertTrue(shown().contains("Nothing found"));
    }

    @Test
    public void aFavouriteIsAddedAndRemovedAndTheListAndServerFollow() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Knowledge base");
        tap("Products");
        // The favourite toggle is clicked on the row in place. Idling lets the request reach the
        // stub server before it is checked.
        row("Savings deposit").findViewById(R.id.favorite).performClick();
        AppDriver.idle();
        assertTrue(StubServer.infoFavouriteOf("ivanov", 1201));
        back();
        tap("Favourites");
        assertTrue(shown().contains("Savings deposit"));
        tap("Savings deposit");
        assertTrue(shown().contains("In favourites"));
        // Removing the favourite from the material's own screen must reach the server at once.
        // Going back then shows the favourites list emptied.
        click(R.id.favorite_linear);
        assertFalse(StubServer.infoFavouriteOf("ivanov", 1201));
        back();
        assertFalse(shown().contains("Savings deposit"));
        assertTrue(shown().contains("No favourites yet"));
    }

    /** Taps the row that shows this text on the screen shown last. */
    private void tap(String text) throws Exception {
        row(text).performClick();
        // The row may start another activity, so screen is reassigned after every tap.
        screen = AppDriver.follow(screen);
    }

    private void back() throws Exception {
        // Idling applies the back press's effects before the next lookup or assertion.
        screen.onBackPressed();
        AppDriver.idle();
    }

    /** Types into the search field and waits out its pause before filtering. */
    private void search(String query) throws Exception {
        ((SearchView) top(R.id.action_search)).setQuery(query, false);
        // The real 600 ms sleep outlasts the search field's pause, and the idle then runs whatever
        // filtering was posted to the main looper.
        Thread.sleep(600);
        AppDriver.idle();
    }

    /** Idles the main looper until the condition holds, as files download on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 100 rounds. If the condition still fails, the final call makes the
        // assertion report it instead of looping forever.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            AppDriver.idle();
        }
        assertTrue(condition.call());
    }

    /** Whether the PDF view draws a white page over its grey background. */
    private static boolean showsAPage(View pdf) {
        // A view that has not been laid out has width 0, and a bitmap of width 0 cannot be
        // created, so such a view counts as showing no page.
        if (pdf.getWidth() == 0) return false;
        Bitmap shot = Bitmap.createBitmap(pdf.getWidth(), pdf.getHeight(), Bitmap.Config.ARGB_8888);
        pdf.draw(new Canvas(shot));
        // Samples a single pixel at the top centre; for example, a 400-pixel-wide view is sampled
        // at (200, 1).
        return shot.getPixel(pdf.getWidth() / 2, 1) == Color.WHITE;
    }

    private static float scaleOf(ImageView image) {
        // Matrix values come as a 3×3 array in row order. MSCALE_X is the horizontal scale, which
        // is 1.0 for an unscaled image.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static void doubleTap(View view) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Each press pair shares one down time: the first pair starts at start, the second at
            // start + 100. Event times run start, +50, +100, +150, so the second press follows the
            // first release by 50 ms and counts as a double tap.
            long downTime = start + (i < 2 ? 0 : 100);
            // obtain takes events from a pool, so each one is recycled after it is dispatched.
            MotionEvent event = MotionEvent.obtain(downTime, start + i * 50, actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private boolean isNew(String title) {
        return row(title).findViewById(R.id.is_new).getVisibility() == View.VISIBLE;
    }

    private View row(String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        // A missing text fails the test with that text named, instead of returning null to the
        // caller.
        if (view == null) throw new AssertionError("nothing shows " + text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    private static View withText(View view, String text) {
        // Hidden or gone subtrees are skipped, so text on views that are not shown is never
        // matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so when a text repeats, the view added
            // later in the group is the one found.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
