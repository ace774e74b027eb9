/*
 * Root container module that decides which feature modules the main screen offers and where the
 * app starts. getModules walks the configuration list and turns each available feature key into a
 * module id, in configuration order, and getStartModuleId takes the first of those ids.
 * startFirstModule lets incoming arguments that carry a module name and URL jump straight to that
 * module; ModuleArgumentsFactory maps the name to an id and builds the module's arguments. A
 * logout listener, added to the event bus at construction, pauses downloads, clears analytics user
 * properties and restarts the app.
 */
package com.elberex.modules;

import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.view.MainActivity;

import java.util.LinkedList;
import java.util.List;

public class MainModule extends AndroidContainerModule<MainModuleArguments> {
    public static final int MODULE_ID = 43798;

    /**
     * Fetched from the application assembly on the first getModules call and reused after that.
     */
    private ConfigurationManager configurationManager;

    private ModuleArgumentsFactory moduleArgumentsFactory;

    public MainModule(AppEventBus appEventBus) {
        // Each instance adds its own listener to the bus, and nothing here removes it.
        appEventBus.addListener(new LogoutListener());
        moduleArgumentsFactory = new ModuleArgumentsFactory();
    }

    @Override
    public void startFirstModule(ModuleManager moduleManager) {
        MainModuleArguments arguments = getArguments();

        // With no arguments, or when the module name maps to -1 (unknown or null), the
        // superclass's default start runs instead.
        if (arguments != null) {
            int id = moduleArgumentsFactory.getModuleId(arguments.getModule());

            if (id != -1) {
                // Example: module name "tests" gives 43780, so arguments are built for the
                // registered module 43780 from the URL and that module is pushed forward.
                moduleManager.forwardModule(id,
                        moduleArgumentsFactory.getModuleArguments(
                                moduleManager.getModules().get(id),
                                arguments.getUrl()));

                // Returning here keeps the default first module from also being started.
                return;
            }
        }

        super.startFirstModule(moduleManager);
    }

    @Override
    public Class<? extends ContainerActivity> getContainerActivityClass() {
        return MainActivity.class;
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {

    }

    @Override
    public void beforeStart() {
        //do nothing
    }

    @Override
    public int[] getModules() {
        List<Integer> list = new LinkedList<>();

        if (configurationManager == null) {
            configurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);
        }

        // The result follows the configuration list's order, which matters because
        // getStartModuleId takes element 0. Keys missing from the switch are ignored, and a key
        // listed twice adds its id twice.
        for (ConfigurationModule configurationModule : configurationManager.getModules()) {
            switch (configurationModule.getKey()) {
                case "trainings":
                    if (configurationModule.isAvailable()) {
                        list.add(43783);
                    }
                    break;

                case "evaluations":
                    if (configurationModule.isAvailable()) {
                        list.add(43780);
                    }
                    break;

                case "infos":
                    if (configurationModule.isAvailable()) {
                        list.add(43781);
                    }
                    break;

                case "certificates":
                    // The certificates key adds no module; it only writes its availability, true
                    // or false, to the key-value store under isCertificatesEnabled.
                    KeyValueStore store = BaseApp.getApplication().getAssembly().getInstance(KeyValueStore.class);
                    store.setBoolean("isCertificatesEnabled", configurationModule.isAvailable());
                    break;

                case "discovers":
                    if (configurationModule.isAvailable()) {
                        list.add(43784);
                    }
                    break;

                case "achievements":
                    if (configurationModule.isAvailable()) {
                        list.add(43800);
                    }
                    break;

                case "team":
                    if (configurationModule.isAvailable()) {
                        // Availability is not enough for the team module: the stored user must
                        // also have the BOSS role and a non-empty email.
                        User user = BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).getUser();
                        if (user.getRole() == User.Role.BOSS && !StringUtils.isEmpty(user.getEmail())) {
                            list.add(43844);
                        }
                    }
                    break;

                case "messages":
                    if (configurationModule.isAvailable()) {
                        list.add(43792);
                    }
                    break;

                case "results":
                    if (configurationModule.isAvailable()) {
                        list.add(43944);
                    }
                    break;
                case "shop":
                    if (configurationModule.isAvailable()) {
                        list.add(16072018);
                    }
                    break;

                case "dashboard":
                    if (configurationModule.isAvailable()) {
                        list.add(43786);
                    }
                    break;

                case "events":
                    if (configurationModule.isAvailable()) {
                        list.add(3122018);
                    }
                    break;
            }
        }

        // Copies the boxed list into the primitive array the override must return; an empty
        // configuration gives an empty array.
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;
    }

    @Override
    public int getStartModuleId() {
        // Recomputes the list on every call, so the certificates flag is written again each time.
        int[] modules = getModules();

        // Example: if the configuration lists infos and then trainings, both available, the start
        // id is 43781; with nothing enabled it falls back to 43786.
        if (modules.length > 0) {
            return modules[0];
        }

        return 43786;
    }

    private class LogoutListener implements AppEventListener {
        @Override
        public void onEvent(AppEvent appEvent) {
            // Only logout events trigger anything; all other events are ignored.
            if (appEvent instanceof CoreEvents.Logout) {
                DownloadServiceBinder serviceBinder = BaseApp.getApplication().getAssembly()
                        .getInstance(DownloadServiceBinder.class);

                // The download binder may be absent from the assembly, in which case there is
                // nothing to pause.
                if (serviceBinder != null) {
                    serviceBinder.pause();
                }

                BaseApp.getApplication().getAssembly().getInstance(CoreMixPanelService.class).clearUserProperties();
                // The restart comes last, after downloads are paused and analytics properties are
                // cleared.
                BaseApp.getApplication().startActivity(new RestartIntent());
            }
        }
    }
}
