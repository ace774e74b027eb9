/*
 * Robolectric tests that start a test application from the launcher, follow its intent into the
 * container activity, and then check what that activity shows as screens and modules come and go.
 * TestApp registers three modules. It supplies app-wide options, plus a factory that gives menu
 * descriptions only to ShopModule instances. HomeModule names HomeActivity as its container and
 * SHOP as its first child. Both screens of a ShopModule share RecordingPresenter and TitleView, so
 * each test can read the shown text and the lifecycle calls it caused. The setup runs before every
 * test, so each test begins with the shop list shown in HomeActivity.
 */
package com.elberex.screens.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.app.activity.container.MenuDataProvider;
import com.elberex.screens.android.app.activity.container.MenuItemRenderer;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.Options;
import com.elberex.screens.android.screenoptions.ScreenOptions;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of modules in a container activity, started as the app starts: from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerActivityTest.TestApp.class)
public class ContainerActivityTest {

    private TestApp app;
    private HomeActivity activity;

    @Before
    public void startFromLauncher() {
        // The cast holds because the @Config annotation names TestApp as the application.
        app = (TestApp) RuntimeEnvironment.getApplication();
        // Building the launcher only records the intent it starts. The test reads that intent from
        // the application shadow and builds HomeActivity from it, so the activity receives the
        // launcher's intent with whatever it carries.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The launcher picks this activity because the start module HOME returns HomeActivity from
        // getContainerActivityClass.
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
    }

    @Test
    public void containerShowsItsStartModuleAndListsDescribedModules() {
        // HomeModule starts SHOP, whose router's main screen is ListScreen, so TitleView's title
        // is "shop" plus " list".
        assertEquals("shop list", shownText(activity));
        assertEquals("shop list", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("viewCreated", "showed"), current(app.shop).events);

        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        // The decor view is measured and laid out by hand at 480 by 800 because the RecyclerView
        // creates its item views only during layout. Without this step the menu would report no
        // children.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        RecyclerView menu = activity.findViewById(R.id.menu);
        // The module without a description stays out of the menu.
        assertEquals(2, menu.getChildCount());
        // Each title comes from ShopModule.getTitle, which upper-cases the first letter, so "shop"
        // becomes "Shop".
        assertEquals("Shop", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("News", ((TextView) menu.getChildAt(1)).getText().toString());
    }

    @Test
    public void forwardShowsTheNewScreenAndBackShowsThePreviousOneAndDestroysTheLeftOne() {
        // The list presenter is taken before forwarding, because afterwards current returns the
        // details screen's presenter.
        RecordingPresenter list = current(app.shop);
        app.shop.getRouter().openDetails();
        RecordingPresenter details = current(app.shop);

        assertEquals("shop details", shownText(activity));
        // Forwarding hides the list screen but does not destroy it, so it can be shown again.
        assertEquals(Arrays.asList("viewCreated", "showed", "hided"), list.events);
        assertEquals(Arrays.asList("viewCreated", "showed"), details.events);

        // The first back pops the details screen. Details gets "destroy" after "hided", and the
        // list gets a second "showed".
        activity.onBackPressed();

        assertEquals("shop list", shownText(activity));
        assertEquals(Arrays.asList("viewCreated", "showed", "hided", "showed"), list.events);
        assertEquals(Arrays.asList("viewCreated", "showed", "hided", "destroy"), details.events);

        // The second back is pressed at the router's root with a single started module, so there
        // is nothing left to pop.
        activity.onBackPressed();
        assertTrue("back at the first screen of the only module ends the activity", activity.isFinishing());
    }

    @Test
    public void screenOptionsChangeTheActionBarAndOrientationWhileTheScreenShows() {
        // These starting values come from the app-wide Options, which turn the action bar on,
        // because ListScreen carries no @ScreenOptions.
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());

        // DetailsScreen's @ScreenOptions hide the action bar and force portrait only while that
        // screen is current.
        app.shop.getRouter().openDetails();
        assertFalse(activity.getActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Returning to the list restores its options, which shows that they are applied on each
        // show, not once.
        activity.onBackPressed();
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    }

    @Test
    public void moduleForwardedToStacksOnTheCurrentOneUntilBack() {
        RecordingPresenter shopList = current(app.shop);
        // forwardModule pushes the news module onto the module router inside the same activity,
        // which raises the started count from 1 to 2.
        app.getModuleManager().forwardModule(TestApp.NEWS);

        assertEquals("news list", shownText(activity));
        assertEquals("news list", activity.getActionBar().getTitle());
        assertEquals(2, activity.getStartedModulesCount());
        assertEquals(Arrays.asList("viewCreated", "showed", "hided"), shopList.events);

        // Back at the news module's root pops that module instead of finishing, because the shop
        // module lies beneath it.
        activity.onBackPressed();

        assertEquals("shop list", shownText(activity));
        assertEquals(1, activity.getStartedModulesCount());
        assertSame(app.shop, app.getModuleManager().getRouter().getCurrentItem());
        assertEquals(Arrays.asList("viewCreated", "showed", "hided", "showed"), shopList.events);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moduleBecomingTheRootOpensAModuleActivity() {
        // Unlike forwardModule, startModule makes NEWS the root, which starts a ModuleActivity
        // through an intent. The test builds that activity from the intent.
        app.getModuleManager().startModule(TestApp.NEWS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("news list", shownText(Robolectric.buildActivity(ModuleActivity.class, started).setup().get()));
    }

    /** The text of the one view in the activity's screen container. */
    private static String shownText(Activity activity) {
        // The count check fails if a hidden screen's view stays in the container, so it also
        // asserts that only the shown screen's view is attached.
        ViewGroup container = activity.findViewById(R.id.screen_container);
        assertEquals(1, container.getChildCount());
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    private static RecordingPresenter current(ShopModule module) {
        // The cast is valid for every ShopModule screen, because ListScreen and DetailsScreen both
        // take RecordingPresenter.
        return (RecordingPresenter) module.getRouter().getCurrentScreen().getPresenter();
    }

    public static class TestApp extends BaseApplication {
        /**
         * The id 99 listed by HomeModule matches none of these registered modules.
         */
        static final int HOME = 1, SHOP = 2, NEWS = 3;
        ShopModule shop;

        @Override
        protected void addDependencies(Assembly assembly) {
            super.addDependencies(assembly);
            // This container adds two bindings. The app-wide Options turn the action bar on, and
            // @ScreenOptions override that per screen. The description factory decides which
            // modules appear in the menu.
            assembly.addDependencyContainer(new DependencyContainer() {
                @Provides
                Options options() {
                    Options options = new Options();
                    options.setHasActionBar(true);
                    return options;
                }

                @Provides
                ModuleDescriptionFactory descriptions() {
                    // A ShopModule is returned as its own description, since it implements
                    // AndroidModuleDescription. Any other module, HomeModule included, gets null.
                    return module -> module instanceof ShopModule ? (ShopModule) module : null;
                }
            });
        }

        @Override
        public List<Module> getModules() {
            // The SHOP instance is kept in a field so tests can reach its router and presenters.
            // The NEWS instance is not kept.
            shop = new ShopModule(getAssembly(), SHOP, "shop");
            return Arrays.asList(new HomeModule(), shop, new ShopModule(getAssembly(), NEWS, "news"));
        }

        /**
         * Returning HOME makes the launcher open HOME's container activity.
         */
        @Override public int getStartModuleId() { return HOME; }
    }

    static class HomeModule extends AndroidContainerModule<ModuleArguments> {
        /**
         * Pointing the container at HomeActivity links this module to the activity under test.
         */
        @Override public Class<? extends ContainerActivity> getContainerActivityClass() { return HomeActivity.class; }
        @Override public int[] getModules() { return new int[]{TestApp.SHOP, TestApp.NEWS, 99}; }
        @Override public int getStartModuleId() { return TestApp.SHOP; }
        @Override public int getId() { return TestApp.HOME; }
        @Override public void build() { }
        @Override public void beforeStart() { }
    }

    public static class HomeActivity extends ContainerActivity {
        @Override protected int getDefaultModuleId() { return TestApp.HOME; }

        @Override
        protected MenuAdapter getAdapter(List<AndroidModuleDescription> modules, List<Header> headers) {
            // The item click listener does nothing, because no test clicks the menu.
            MenuItemRenderer renderer = new MenuItemRenderer(headers, position -> { }) {
                @Override
                protected MenuHolder createItemHolder(ViewGroup parent) {
                    // Each item is a bare TextView holding the module title, so the test can read
                    // menu children as TextViews.
                    return new MenuHolder<AndroidModuleDescription>(new TextView(parent.getContext())) {
                        @Override
                        public void bind(AndroidModuleDescription item) {
                            ((TextView) itemView).setText(item.getTitle());
                        }
                    };
                }

                @Override
                protected MenuHolder createHeaderHolder(ViewGroup parent, Header header) {
                    // Throwing makes any header row fail the test at once instead of rendering
                    // silently.
                    throw new UnsupportedOperationException("no headers here");
                }
            };
            return new MenuAdapter(new MenuDataProvider(modules, headers), renderer);
        }
    }

    /** A module of two screens, which describes itself for the menu. */
    static class ShopModule extends ScreenModule<ShopRouter, ModuleArguments> implements AndroidModuleDescription {
        private final int id;
        final String name;

        /**
         * The router is created before the module exists, so it is passed to super first and
         * linked back to the module with setModule only after construction. TitleView reads the
         * module through the screen to build its text.
         */
        ShopModule(Assembly assembly, int id, String name) {
            super(new ShopRouter(), assembly);
            this.id = id;
            this.name = name;
            getRouter().setModule(this);
        }

        /**
         * An empty container adds no module bindings, so the screens resolve only app-wide
         * bindings.
         */
        @Override public DependencyContainer getDependencies() { return new DependencyContainer() { }; }
        @Override public int getId() { return id; }
        /**
         * name must not be empty, since charAt(0) would throw.
         */
        @Override public String getTitle() { return Character.toUpperCase(name.charAt(0)) + name.substring(1); }
        @Override public int getDrawable() { return R.drawable.ic_menu; }
        @Override public void build() { }
        @Override public void beforeStart() { }
    }

    public static class ShopRouter extends RouterWrapper {
        ShopRouter() {
            super(new Router<>());
        }

        /**
         * setRoot makes ListScreen the first screen of the module's stack.
         */
        @Override public void startMainScreen() { setRoot(ListScreen.class); }

        /**
         * forward stacks DetailsScreen on top, so back returns to the list.
         */
        void openDetails() { forward(DetailsScreen.class); }
    }

    /** Records the lifecycle calls it gets. */
    public static class RecordingPresenter extends Presenter<ShopRouter, TitleView, Interactor, ScreenArguments> {
        /**
         * Events are kept per presenter in call order. Each assembled screen gets its own
         * instance, so list and details events stay apart.
         */
        final List<String> events = new ArrayList<>();

        @Override public void viewCreated() { events.add("viewCreated"); }
        @Override public void showed() { events.add("showed"); }
        @Override public void hided() { events.add("hided"); }
        @Override public void destroy() { events.add("destroy"); }
    }

    /** A line of text naming the module and the screen, which is also the title. */
    public static class TitleView extends AndroidView<RecordingPresenter> {
        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected void bindView(View root) { ((TextView) root).setText(getTitle()); }
        @Override
        public String getTitle() {
            // DetailsScreen extends ListScreen, so only the details type is tested, and every
            // other screen counts as a list.
            String screen = getScreen() instanceof DetailsScreen ? " details" : " list";
            return ((ShopModule) getScreen().getModule()).name + screen;
        }
    }

    public static class ListScreen
            extends Screen<ShopRouter, RecordingPresenter, TitleView, Interactor, ScreenArguments> {
        @Inject
        public ListScreen(RecordingPresenter presenter, TitleView view, Interactor interactor) {
            super(presenter, view, interactor);
        }
    }

    /**
     * DetailsScreen adds only the options, and inherits everything else from ListScreen.
     */
    @ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
    public static class DetailsScreen extends ListScreen {
        @Inject
        public DetailsScreen(RecordingPresenter presenter, TitleView view, Interactor interactor) {
            super(presenter, view, interactor);
        }
    }
}
