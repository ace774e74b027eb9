/*
 * Runs the personal data form as a module opens it, inside Robolectric, against a MockWebServer.
 * @Before starts the server and points TestApp at it, then starts the app, whose one module opens
 * the form, and waits until the Phone field is shown. Each test drives the form through real touch
 * events and waits on the main looper until the expected text appears. The server records every
 * sent answers body in sentForms, and answerToForm sets what it replies.
 */
package com.elberex.core.screens.personal_data;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.di.InterceptorProvider;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.NetworkProviders;
import com.elberex.core.screens.BaseRouter;
import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Authenticator;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal data form as a module opens it: a required question left empty keeps the form from
 * being sent; once it is answered the answers go to the server and the thanks screen follows; an
 * answer the server refuses is marked and the form stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PersonalDataFormTest.TestApp.class)
public class PersonalDataFormTest {

    /**
     * One section with a required phone question that starts empty (id 11) and an optional text
     * question already answered with "chess" (id 12).
     */
    private static final String FORM = "{\"success\":{\"sections\":[{\"id\":1,\"name\":\"Contacts\",\"questions\":["
            + "{\"id\":11,\"name\":\"Phone\",\"type\":\"phone\",\"is_required\":true,\"value\":{\"value\":null}},"
            + "{\"id\":12,\"name\":\"Hobby\",\"type\":\"text\",\"is_required\":false,\"value\":{\"value\":\"chess\"}}]}]}}";

    private final MockWebServer server = new MockWebServer();
    private final List<String> sentForms = new ArrayList<>();
    /**
     * Reply to a sent form; a test may overwrite it before sending to make the server refuse an
     * answer.
     */
    private String answerToForm = "{\"success\":1}";
    private ModuleActivity activity;

    @Before
    public void openTheForm() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith("/personal_data/questions")) {
                    return new MockResponse().setBody(FORM);
                }
                if (path.endsWith("/personal_data/answers")) {
                    sentForms.add(request.getBody().readUtf8());
                    return new MockResponse().setBody(answerToForm);
                }
                if (path.endsWith("/personal_data/validate")) {
                    return new MockResponse().setBody("{\"success\":1}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set before the app starts, so the @BaseUrl provider gives this server's address.
        TestApp.baseUrl = server.url("/api/").toString();

        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        // Starting the app launches the module activity; Robolectric records that intent, and the
        // activity is then built from it and brought to the resumed state.
        app.start(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModuleActivity.class, started).setup().get();
        waitUntil(() -> question("Phone") != null);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    @Test
    public void anEmptyRequiredAnswerKeepsTheFormFromBeingSent() {
        View send = activity.findViewById(R.id.send_personal_data);
        // Send is disabled while the required phone answer is empty, and tapping it must not send
        // anything.
        assertFalse(send.isEnabled());

        tap(send);
        // Gives any request a tap might have started 300 ms to arrive before checking that none
        // did.
        idleFor(300);

        assertTrue(sentForms.isEmpty());
        assertNotNull("the form stays", question("Phone"));
    }

    @Test
    public void answeredTheFormIsSentAndThanked() {
        // Filling in the required answer enables send; the thanks title must then appear.
        question("Phone").setText("+1 555 0100");
        View send = activity.findViewById(R.id.send_personal_data);
        assertTrue(send.isEnabled());

        tap(send);
        waitUntil(() -> shownText(activity.getString(R.string.profile_personal_data_thanks_title_text)));

        assertEquals(1, sentForms.size());
        // The sent body names each answer by its question id, and the prefilled hobby is sent with
        // the new phone number.
        assertTrue(sentForms.get(0).contains("name=\"11\"") && sentForms.get(0).contains("+1 555 0100"));
        assertTrue(sentForms.get(0).contains("name=\"12\"") && sentForms.get(0).contains("chess"));
    }

    @Test
    public void anAnswerTheServerRefusesIsMarkedAndTheFormStays() {
        // An error reply whose log ties a message to question 11; the form must show both that
        // message and the general one, stay open, and not thank.
        answerToForm = "{\"error\":{\"code\":1002,\"message\":\"Check the answers\","
                + "\"log\":[{\"id\":11,\"message\":\"Not a phone number\"}]}}";
        question("Phone").setText("12");

        tap(activity.findViewById(R.id.send_personal_data));
        waitUntil(() -> shownText("Not a phone number"));

        assertEquals(1, sentForms.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertTrue(shownText("Check the answers"));
        assertFalse(shownText(activity.getString(R.string.profile_personal_data_thanks_title_text)));
    }

    /** The text field of the question with this name, once the form shows it. */
    private EditText question(String name) {
        // Lays out first so isShown reflects the current screen; the field is matched by its hint,
        // which is the question's name, and null means the form does not show it yet.
        layout();
        List<TextInputLayout> fields = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextInputLayout.class, fields);
        for (TextInputLayout field : fields) {
            if (field.isShown() && name.contentEquals(field.getHint())) {
                return field.getEditText();
            }
        }
        return null;
    }

    private boolean shownText(String text) {
        layout();
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            // Only visible views count, so text left on a hidden screen does not match.
            if (view.isShown() && text.contentEquals(view.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the view tree depth first and collects every view of the given type, the root
     * included.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** A finger down and up on the view, as a user taps it. */
    private void tap(View view) {
        // The up event comes 50 ms after the down event at the same point, which the view treats
        // as a click; idling the main looper afterwards runs the click's handlers.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void layout() {
        // Measures and lays out the whole window at a fixed 480 by 1600 so views get sizes and
        // isShown checks are meaningful.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server's answers arrive: idles the main looper until the condition holds. */
    private void waitUntil(BooleanSupplier condition) {
        // Fails after 10 seconds; between checks it runs the main looper for 20 ms so responses
        // posted by network threads are handled.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idleFor(20);
        }
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so the looper is idled at least once even when millis is 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The app as far as the form needs it: BaseApp with the server's address, and one module whose
     * main screen is the form.
     */
    public static class TestApp extends BaseApp {
        /**
         * Must equal FormModule.getId() so the start module is the form module.
         */
        static final int FORM_MODULE = 1;
        static String baseUrl;

        @Override
        protected void addDependenciesPostCreate(Assembly assembly) {
            super.addDependenciesPostCreate(assembly);
            // Supplies the bindings the network layer asks for: this server's address, phone
            // layout, no network interceptors and no authenticator.
            assembly.addDependencyContainer(new DependencyContainer() {
                @BaseUrl
                @Provides
                public String baseUrl() {
                    return baseUrl;
                }

                @IsTablet
                @Provides
                public boolean isTablet() {
                    return false;
                }

                @NetworkProviders
                @Provides
                public InterceptorProvider networkInterceptors() {
                    return Collections::emptyList;
                }

                @Provides
                public Authenticator authenticator() {
                    return Authenticator.NONE;
                }
            });
        }

        @Override
        public List<Module> getModules() {
            // The router is created here and linked to its module in FormModule's constructor.
            return Collections.singletonList(new FormModule(new FormRouter(new Router<>()), getAssembly()));
        }

        @Override
        public int getStartModuleId() {
            return FORM_MODULE;
        }
    }

    static class FormRouter extends BaseRouter {
        FormRouter(Router<Screen> router) {
            super(router);
        }

        @Override
        public void startMainScreen() {
            // The module's main screen is the personal data form.
            startPersonalDataScreen();
        }
    }

    static class FormModule extends ScreenModule<FormRouter, ModuleArguments> {
        FormModule(FormRouter router, Assembly assembly) {
            super(router, assembly);
            // Links the router back to this module so its screen starts run in this module.
            router.setModule(this);
        }

        @Override
        public DependencyContainer getDependencies() {
            // The form needs no dependencies of its own, so the container and the build and start
            // hooks are empty.
            return new DependencyContainer() {
            };
        }

        @Override
        public void build() {
        }

        @Override
        public void beforeStart() {
        }

        @Override
        public int getId() {
            return TestApp.FORM_MODULE;
        }
    }
}
