/*
 * Hosts the app's main drawer-based container screen. It pulls shared services from the
 * application's assembly, builds the navigation drawer with its headers and click handling, and
 * routes incoming deep-link intents to modules. Event-bus listeners and the menu-update broadcast
 * receiver are registered in onStart and removed in onStop. The full-sync listener is tied to
 * onResume and onPause, while the network listener is added in onStart and removed only in
 * onDestroy. FullSyncService callbacks add or remove the sync header through the inner
 * MenuItemClickListener, which also maps drawer positions to modules, and network recovery
 * triggers per-module data syncs at most once per five seconds.
 */
package com.elberex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elberex.ElberexApp;
import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.FullSyncListener;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.WhatsNewController;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.utils.MenuUtils;
import com.elberex.core.view.LogoController;
import com.elberex.core.view.TranslucentRelativeLayout;
import com.elberex.event.listener.AccessDeniedListener;
import com.elberex.event.listener.CompanyDisabledListener;
import com.elberex.event.listener.MaintenanceListener;
import com.elberex.event.listener.OutOfMemoryListener;
import com.elberex.event.listener.RestartListener;
import com.elberex.event.listener.UpdateDrawerListener;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.modules.ActionModule;
import com.elberex.modules.ElberexLinkParser;
import com.elberex.modules.ExitModule;
import com.elberex.modules.ExitModuleDescription;
import com.elberex.modules.ModuleArgumentsFactory;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.view.ToolbarController;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.view.menu.DrawerAdapter;
import com.elberex.view.menu.DrawerDataProvider;
import com.elberex.view.menu.DrawerHeader;
import com.elberex.view.menu.DrawerItemRenderer;
import com.elberex.view.menu.SyncHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends ContainerActivity implements NetworkStateListener, SyncClickListener, FullSyncListener {
    /**
     * One shared instance: addHeader inserts this object and removeHeader finds it with indexOf,
     * so the same reference must be used for both.
     */
    private final Header mSyncHeader = new SyncHeader();
    private LogoController mLogoController;
    /**
     * Assigned in getAdapter when the drawer adapter is built; the sync callbacks and
     * setCurrentModule reach the drawer through it.
     */
    private MenuItemClickListener mDrawerItemListener;
    /**
     * Built once in onCreate, then registered on the event bus in every onStart and removed in
     * every onStop.
     */
    private List<AppEventListener> mEventListeners;
    private ElberexApiService mActivityService;
    private AuthStorage mAuthStorage;
    private BroadcastReceiver mUpdateReceiver;
    private DrawerLayout mDrawer;
    private RecyclerView mDrawerMenu;
    /**
     * Time of the last network-triggered sync pass, used by networkAvailable as a five-second
     * throttle and reset in onStart.
     */
    private long mLastNetworkSyncTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The drawer views are looked up before the setup calls because setupEventListeners reads
        // mDrawerMenu's adapter.
        super.onCreate(savedInstanceState);

        this.mAuthStorage = BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class);

        this.mDrawer = (DrawerLayout) findViewById(R.id.drawer);
        this.mDrawerMenu = (RecyclerView) findViewById(R.id.menu);

        Assembly assembly = BaseApp.getApplication().getAssembly();
        KeyValueStore keyValueStore = assembly.getInstance(KeyValueStore.class);

        setupExitModule();
        lockOrientation();
        setupEventListeners();
        setupLogoController(assembly);
        setupUpdateBroadcastReceiver();
        setupShareHelper(assembly);
        setupDrawerListeners();
        showWhatsNewIfNeeded(keyValueStore);

        // sendLastActivity checks this service for null, while sendFirebaseToken uses it directly.
        this.mActivityService = BaseApp.getApplication().getAssembly().getInstance(ElberexApiService.class);

        // The launch intent's link is handled only on a fresh start; a recreated activity with
        // saved state skips it, and later links arrive through onNewIntent.
        if (savedInstanceState == null && getIntent() != null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void bindView() {
        // Pads the transparent container by the translucent layout's top offset, so with an offset
        // of 24 px the content starts 24 px lower; activityContainer is re-pointed to that
        // container.
        super.bindView();

        int topOffset = ((TranslucentRelativeLayout) findViewById(R.id.activity_container)).getTopOffset();
        activityContainer = (ViewGroup) findViewById(R.id.transparent_container);
        activityContainer.setPadding(0, topOffset, 0, 0);
    }

    @Override
    protected void onPause() {
        // The full-sync listener is attached only between onResume and onPause, so its drawer and
        // Notifier work happens only while the activity is in the foreground.
        super.onPause();
        BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).addListener(this);
    }

    @Override
    public void setCurrentModule(ScreenModule currentModule) {
        super.setCurrentModule(currentModule);
        // Keeps the drawer highlight in step with whichever module the base class now runs.
        mDrawerItemListener.setSelectedById(currentModule.getId());
    }

    @Override
    public void onSyncNotNeeded() {
        // Removing is harmless when the header is absent, because indexOf gives -1 and
        // removeHeader ignores negative positions.
        mDrawerItemListener.removeHeader(mSyncHeader);
    }

    @Override
    public void onSyncFinished() {
        Notifier.notify(findViewById(R.id.activity_container), R.string.common_results_updated_text, Notifier.Length.LONG);
        mDrawerItemListener.removeHeader(mSyncHeader);
    }

    @Override
    public void onSyncFailed() {
        // addHeader appends only while a single header exists, so repeated failures still show one
        // sync header.
        mDrawerItemListener.addHeader(mSyncHeader);
    }

    @Override
    public void onSyncError() {
        Notifier.notify(findViewById(R.id.activity_container), R.string.common_no_internet_error_text, Notifier.Length.LONG);
    }

    private ElberexApp getElberexApplication() {
        // Assumes the running application object is an ElberexApp; any other type would fail the
        // cast.
        return ((ElberexApp) BaseApp.getApplication());
    }

    @Override
    protected void onDestroy() {
        mLogoController.detachActivity();
        // Passing null clears the share helper's activity reference set in setupShareHelper.
        BaseApp.getApplication().getAssembly().getInstance(ShareHelperProvider.class).fromActivity(null);
        // Pairs with the addListener call in onStart.
        BaseApp.getApplication().getAssembly().getInstance(NetworkStateProvider.class).removeListener(this);
        super.onDestroy();
    }

    private void setupLogoController(Assembly assembly) {
        mLogoController = assembly.getInstance(LogoController.class);
        mLogoController.attachActivity(this);
        // Tablets show the company logo and phones hide it, driven by the isTablet resource flag.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLogoController.showCompanyLogo();
        } else {
            mLogoController.hideLogo();
        }
    }

    private void setupUpdateBroadcastReceiver() {
        // Only created here; onStart registers it for the "com.elberex.menu.update" action, and
        // each broadcast redraws the whole drawer list.
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mDrawerMenu.getAdapter().notifyDataSetChanged();
            }
        };
    }

    private void showWhatsNewIfNeeded(KeyValueStore keyValueStore) {
        // The controller receives the key-value store and makes the show-or-skip decision itself.
        WhatsNewController controller = new WhatsNewController(this, keyValueStore);
        controller.showWhatsNewDialog();
    }

    private void setupShareHelper(Assembly assembly) {
        final ShareHelperProvider shareHelperProvider = assembly.getInstance(ShareHelperProvider.class);
        shareHelperProvider.fromActivity(this);
    }

    private void lockOrientation() {
        // Phones follow the user's rotation setting; tablets stay in landscape, flipping between
        // the two landscape sides by sensor.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * The version label is filled once from ExitModuleDescription.
     */
    private void setupExitModule() {
        ViewGroup exitItem = (ViewGroup) findViewById(R.id.item_exit);
        ExitModuleDescription exitModuleStub = new ExitModuleDescription(this);

        ((TextView) exitItem.findViewById(R.id.item_version)).setText(exitModuleStub.getVersion());
        exitItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module is fetched at click time from the manager's map under key 43799 and
                // cast to ExitModule.
                ExitModule exitModule = (ExitModule) BaseApp.getApplication().getModuleManager().getModules().get(43799);
                exitModule.showLogoutDialog(MainActivity.this);
            }
        });
    }

    private void setupDrawerListeners() {
        // Opening the drawer hides the soft keyboard and asks FullSyncService to refresh its
        // update state.
        final DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyboard(drawerView);
                BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).refreshUpdateState();
            }
        };
        mDrawer.addDrawerListener(drawerListener);
    }

    @Override
    public void onBackPressed() {
        currentModuleRouter.callHidedOnCurrentScreen();
        // The count is read before super.onBackPressed because going back can change how many
        // modules are started.
        boolean hasMultipleModules = getStartedModulesCount() > 1;
        super.onBackPressed();
        // When another module lies underneath, its current screen is told it is shown again and
        // its root, set to GONE by startModule, is made visible.
        if (hasMultipleModules) {
            currentModuleRouter.callShowedOnCurrentScreen();
            if (currentModuleRouter != null && currentModuleRouter.getCurrentScreen() != null) {
                AndroidView currentView = currentModuleRouter.getCurrentScreen().getView();
                if (currentView != null) {
                    currentView.getRoot().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Fires ApplicationOpened after the listeners are on the bus, then one IsNewChanged per
        // module in the manager's map, reports activity and the push token, and starts the network
        // throttle window.
        super.onStart();

        BaseApp application = BaseApp.getApplication();
        AppEventBus appEventBus = application.getAppEventBus();
        for (AppEventListener eventListener : mEventListeners) {
            appEventBus.addListener(eventListener);
        }
        registerReceiver(mUpdateReceiver, new IntentFilter("com.elberex.menu.update"));
        application.getAppEventBus().fireEvent(new CoreEvents.ApplicationOpened());
        for (com.elberex.modules.Module module : application.getModuleManager().getModules().values()) {
            application.getAppEventBus().fireEvent(new CoreEvents.IsNewChanged(module.getId()));
        }
        sendLastActivity();
        sendFirebaseToken();

        getElberexApplication().coreActivityShowed();
        // Resetting here makes networkAvailable ignore callbacks during the first 5000 ms after
        // each start.
        mLastNetworkSyncTimestamp = System.currentTimeMillis();
        BaseApp.getApplication().getAssembly().getInstance(NetworkStateProvider.class).addListener(this);
        BaseApp.getApplication().getAssembly().getInstance(CoreMixPanelService.class).setUserProperties();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart; the listeners are removed from the bus before ApplicationClosed fires,
        // so this activity's own listeners do not receive it.
        getElberexApplication().coreActivityHided();
        AppEventBus eventBus = BaseApp.getApplication().getAppEventBus();
        for (AppEventListener eventListener : mEventListeners) {
            eventBus.removeListener(eventListener);
        }
        unregisterReceiver(mUpdateReceiver);
        eventBus.fireEvent(new CoreEvents.ApplicationClosed());
        super.onStop();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hands the activity's support action bar to the shared ToolbarController.
        getElberexApplication().getAssembly().getInstance(ToolbarController.class).setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Recolors the menu items each time the options menu is prepared.
        MenuUtils.Companion.customizeMenuItemsColor(menu, this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initActivityWithModule(com.elberex.modules.Module module) {
        // Если роутер модулей пуст, перезапускаем приложение
        if (((BaseApplication) getApplication()).getModuleManager().getRouter().isEmpty()) {
            // The return skips base initialization; the activity finishes and a RestartIntent
            // starts the app again.
            finish();
            startActivity(new RestartIntent());
            return;
        }

        super.initActivityWithModule(module);
    }

    @Override
    public void startModule(ScreenModule module) {
        // The outgoing screen's root is set to GONE and hided() is called before the base class
        // starts the new module; onBackPressed reverses this.
        if (currentModuleRouter != null && currentModuleRouter.getCurrentScreen() != null) {
            AndroidView currentView = currentModuleRouter.getCurrentScreen().getView();
            if (currentView != null) {
                currentView.getRoot().setVisibility(View.GONE);
            }
            currentModuleRouter.getCurrentScreen().hided();
        }
        super.startModule(module);
        ActionBar supportActionBar = getSupportActionBar();
        // With exactly one started module, the home button shows the ic_menu drawable instead of
        // an up arrow.
        if (getStartedModulesCount() == 1 && supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }
    }

    @Override
    protected List<Header> getHeaders() {
        // The drawer starts with a single DrawerHeader at position 0; the sync header may later be
        // appended at position 1.
        List<Header> headers = new ArrayList<>();
        UserStorage userStorage = BaseApp.getApplication().getAssembly().getInstance(UserStorage.class);
        Header headerHeader = new DrawerHeader(userStorage);
        headers.add(headerHeader);

        return headers;
    }

    @Override
    protected MenuAdapter getAdapter(List<AndroidModuleDescription> modules, List<Header> headers) {
        // The same modules and headers lists are passed to the data provider, the click listener
        // and the renderer, and the selection starts at position 0.
        DrawerDataProvider drawerDataProvider = new DrawerDataProvider(modules, headers);
        mDrawerItemListener = new MenuItemClickListener(modules, headers, this);
        DrawerItemRenderer itemRenderer = new DrawerItemRenderer(headers, mDrawerItemListener);
        itemRenderer.setSelectedPosition(0);
        mDrawerItemListener.setItemRenderer(itemRenderer);

        return new DrawerAdapter(drawerDataProvider, itemRenderer);
    }

    private void sendFirebaseToken() {
        // The stored token is sent as read, with no check for an empty value.
        String firebaseToken = this.mAuthStorage.getFirebaseAccessToken();
        this.mActivityService.sendToken(firebaseToken);
    }

    private void setupEventListeners() {
        // UpdateDrawerListener takes the adapter as it is at this moment, so this must run after
        // mDrawerMenu is found.
        mEventListeners = new ArrayList<>();

        mEventListeners.add(new MaintenanceListener(this));
        mEventListeners.add(new UpdateDrawerListener(mDrawerMenu.getAdapter()));
        mEventListeners.add(new RestartListener(this));
        mEventListeners.add(new AccessDeniedListener(this));
        mEventListeners.add(new CompanyDisabledListener(this));
        View rootLayout = findViewById(android.R.id.content);
        mEventListeners.add(new OutOfMemoryListener(rootLayout));
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the system service and the view are checked, since the drawer callback passes
        // whatever view it received.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void sendLastActivity() {
        // Skips the report when the service has not been obtained.
        if (this.mActivityService != null) {
            this.mActivityService.sendLastActive();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // A URI without a host, such as an opaque link, is ignored.
        if (uri != null && uri.getHost() != null) {
            com.elberex.screens.android.app.BaseApplication application = (com.elberex.screens.android.app.BaseApplication) getApplication();
            application.getContainerActivityProvider().set(this);
            application.getAssembly().getInstance(ToolbarController.class).setActionBar(getSupportActionBar());

            ModuleArgumentsFactory argumentsFactory = new ModuleArgumentsFactory();

            // Only "badges" links go to the current module's router. Every other link is resolved
            // to a module id from its authority and replaces the running module.
            if (uri.getHost().equals("badges")) {
                // The badges path assumes the router's current item is an ElberexModule. A cast
                // failure would throw here.
                ElberexModule module = (ElberexModule) BaseApp.getApplication().getModuleManager().getRouter().getCurrentItem();
                // The reward screen opens only when the module's router is a BaseRouter; otherwise
                // the badges link is dropped.
                RouterWrapper currentRouter = module.getRouter();
                if (currentRouter instanceof BaseRouter) {
                    // The parser reads an id from the full link text, and its intValue selects the
                    // reward screen.
                    ElberexLinkParser parser = new ElberexLinkParser(uri.toString());
                    ((BaseRouter) currentRouter).startRewardDetailizationScreen(parser.getId().intValue());
                }
            } else {
                // The authority, for example the host part of the link, is mapped to a module key;
                // that module and the full link text then build the arguments for replaceModule.
                int moduleToStart = argumentsFactory.getModuleId(uri.getAuthority());
                ModuleManager manager = BaseApp.getApplication().getModuleManager();
                com.elberex.modules.Module module = manager.getModules().get(moduleToStart);
                com.elberex.modules.ModuleArguments moduleArguments = argumentsFactory.getModuleArguments(module, uri.toString());
                manager.replaceModule(moduleToStart, moduleArguments);
            }
        }
    }

    @Override
    public void networkAvailable() {
        ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();
        Assembly assembly = BaseApp.getApplication().getAssembly();
        if (moduleManager != null && moduleManager.getModules() != null &&
                (System.currentTimeMillis() - mLastNetworkSyncTimestamp >= 5000) &&
                assembly.getInstance(NetworkStateProvider.class).isConnected()) {

            ModuleAvailabilityProvider availabilityProvider =
                    assembly.getInstance(ModuleAvailabilityProvider.class);

            // The stamp is taken before the loop, so the five-second window starts when the pass
            // begins.
            mLastNetworkSyncTimestamp = System.currentTimeMillis();

            for (Map.Entry<Integer, com.elberex.modules.Module> moduleEntry : moduleManager.getModules().entrySet()) {
                // Only modules the availability provider accepts, and which implement
                // ModuleSynchronizable, are synced.
                boolean isModuleAvailable = availabilityProvider.isModuleAvailable(moduleEntry.getValue());
                if (isModuleAvailable) {
                    try {
                        if (moduleEntry.getValue() instanceof ModuleSynchronizable) {
                            ((ModuleSynchronizable) moduleEntry.getValue()).syncData(new EmptyUpdateListener());
                        }
                    } catch (InterruptedException e) {
                        // An InterruptedException from one module is printed and the loop
                        // continues with the rest.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public void onSyncClick() {
        // Reached from the sync header click in MenuItemClickListener.
        BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).sync();
    }

    private RecyclerView getDrawerRecyclerView() {
        // Looks the menu view up again if the field is still unset.
        if (mDrawerMenu == null) {
            mDrawerMenu = (RecyclerView) findViewById(R.id.menu);
        }
        return mDrawerMenu;
    }

    @Override
    protected int getDefaultModuleId() {
        // The module key the base class starts with by default.
        return 43798;
    }

    /**
     * Maps drawer positions to actions: positions below headers.size() are headers, position 1 is
     * the sync header while two headers exist, and later positions map to modules offset by the
     * header count.
     */
    public class MenuItemClickListener implements OnItemClickListener {
        private final List<AndroidModuleDescription> modules;
        private final List<Header> headers;
        private DrawerItemRenderer itemRenderer;
        private final SyncClickListener syncClickListener;

        public MenuItemClickListener(List<AndroidModuleDescription> modules, List<Header> headers, SyncClickListener syncClickListener) {
            this.modules = modules;
            this.headers = headers;
            this.syncClickListener = syncClickListener;
        }

        @Override
        public void onItemClick(int position) {
            // For example, with two headers position 1 starts a full sync and leaves the drawer
            // open, while with one header position 1 is the first module.
            if (headers.size() > 1 && position == 1) {
                syncClickListener.onSyncClick();
            } else {
                if (currentModuleRouter != null) {
                    currentModuleRouter.callHidedOnCurrentScreen();
                }

                ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();

                com.elberex.modules.Module module;
                // The header positions that remain open the module at key 43786.
                if (position < headers.size()) {
                    module = moduleManager.getModules().get(43786);
                } else {
                    // With two headers, position 5 gives realPosition 3, so modules.get(3) is
                    // used.
                    int realPosition = position - headers.size();
                    AndroidModuleDescription moduleDescription = modules.get(realPosition);
                    module = moduleManager.getModules().get(moduleDescription.getId());
                }


                if (module instanceof ScreenModule) {
                    moduleManager.replaceModule(module.getId());
                    // Reads currentModuleRouter after replaceModule, so the operators are
                    // reapplied to the router in place once the module is replaced.
                    currentModuleRouter.reapplyOperatorsToCurrentState();
                } else if (module instanceof ActionModule) {
                    ((ActionModule) module).getAction().action();
                }

                // The drawer closes for every path except the sync click.
                MainActivity.this.closeDrawer();
            }
        }

        public void setSelectedById(int id) {
            // The module's index in modules is passed to the renderer with no header offset; when
            // no id matches, the selection becomes -1.
            for (int i = 0; i < modules.size(); i++) {
                AndroidModuleDescription stub = modules.get(i);
                if (stub.getId() == id) {
                    itemRenderer.setSelectedPosition(i);
                    getDrawerRecyclerView().getAdapter().notifyDataSetChanged();
                    return;
                }
            }
            itemRenderer.setSelectedPosition(-1);
            getDrawerRecyclerView().getAdapter().notifyDataSetChanged();
        }

        void removeHeader(Header header) {
            // indexOf returns -1 for a missing header, which the position overload ignores.
            removeHeader(headers.indexOf(header));
        }

        void removeHeader(int position) {
            if (position >= 0) {
                headers.remove(position);
                getDrawerRecyclerView().getAdapter().notifyItemRemoved(position);
            }
        }

        void addHeader(Header header) {
            // Appends only when exactly one header exists, so the new header always lands at index
            // 1 and the adapter is told of that insert.
            if (headers.size() == 1) {
                headers.add(header);
                getDrawerRecyclerView().getAdapter().notifyItemInserted(headers.size() - 1);
            }
        }

        /**
         * Set from getAdapter just after this listener and the renderer are created.
         */
        private void setItemRenderer(DrawerItemRenderer itemRenderer) {
            this.itemRenderer = itemRenderer;
        }
    }
}
