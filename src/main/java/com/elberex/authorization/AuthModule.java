/*
 * Authorization module for the module framework: it binds its own dependencies, offers the company
 * logo for preloading, and wipes stored user, token, configuration, license and profile data when
 * a logout event arrives. The static startUpdate entry point puts the auth module first, then each
 * available synchronizable module, and hands that list to one shared CoreSynchronizationService.
 * That service is built on the first startUpdate call and kept in a static field. The module's own
 * syncData fetches nothing and reports completion at once.
 */
package com.elberex.authorization;

import android.content.Context;

import com.elberex.authorization.services.AuthAndroidContextInteractorService;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.authorization.services.ErrorHandlerImpl;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.Configuration;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.core.services.configuration.ConfigurationDaoProvider;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.CoreSynchronizationService;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleNamingRule;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Subclasses choose the concrete router type, which must extend AuthRouter.
 */
public abstract class AuthModule<ROUTER extends AuthRouter> extends ElberexModule<ROUTER, ModuleArguments> implements ModuleSynchronizable {
    /**
     * findAuth matches on this id, so the auth module is looked up by id rather than by type.
     */
    public static final int MODULE_ID = 43770;

    /**
     * Shared by every call to startUpdate; static, so it outlives any single module instance.
     */
    private static CoreSynchronizationService synchronizationService;

    public AuthModule(final ROUTER router,
                      final Assembly assembly,
                      final AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }

    @Override
    public void beforeStart() {

    }

    @Override
    public DependencyContainer getDependencies() {
        // Anonymous container whose @Provides methods are the bindings this module adds; of these,
        // only the context interactor service is marked @Singleton.
        return new DependencyContainer() {
            @Provides
            public ErrorHandler provideErrorHandler(@AppContext final Context context) {
                return new ErrorHandlerImpl(context);
            }

            @Provides
            public AuthRetrofitInteractorService provideInteractorService(@BaseUrl final String baseUrl, final AppEventBus eventBus, final OkHttpClient okHttpClient) {
                return new AuthRetrofitInteractorService(baseUrl, eventBus, okHttpClient);
            }

            @Singleton
            @Provides
            public AuthContextInteractorService provideContextInteractorService(@AppContext final Context context,
                                                                                final OkHttpClient okHttpClient,
                                                                                final NetworkStateProvider networkStateProvider) {
                return new AuthAndroidContextInteractorService(context, networkStateProvider, okHttpClient);
            }

            @Configuration
            @Provides
            public DaoProvider provideConfigurationDao(@AppContext final Context context) {
                return new ConfigurationDaoProvider(context);
            }

            @Provides
            public AnalyticTracker provideAnalytics() {
                return new AnalyticTracker.Empty();
            }

            // The company id is fixed at 1 here rather than read from configuration.
            @CompanyId
            @Provides
            public int provideDevCompanyId() {
                return 1;
            }
        };
    }

    @Override
    public void syncData(final UpdateListener updateListener) {
        // Completes immediately, so in a sync run this module adds no data of its own and lets the
        // run move on.
        updateListener.onEndUpdate();
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // The configuration manager is fetched from the global application assembly, not injected.
        final ConfigurationManager configurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);

        // Each link in the chain is checked so that a missing config, company or logo yields an
        // empty list instead of a NullPointerException.
        if (configurationManager.hasConfig() && configurationManager.getCompany() != null &&
                configurationManager.getCompany().getLogo() != null) {
            // Returns a fixed-size single-element list holding the logo.
            return Arrays.asList(configurationManager.getCompany().getLogo());
        }

        return Collections.emptyList();
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Relies on the parent returning a mutable list; the logout listener is appended after the
        // parent's listeners.
        final List<AppEventListener> appEventListeners = super.getModuleEventListener();
        appEventListeners.add(new LogoutListener());
        return appEventListeners;
    }

    /**
     * Builds the ordered list of modules to synchronize and starts the sync, reporting through
     * progressListener.
     */
    public static void startUpdate(final Context context, final SyncProgressListener progressListener) {
        final List<ModuleSynchronizable> modulesForUpdate = new ArrayList<>();
        final ModuleAvailabilityProvider moduleAvailabilityProvider = BaseApp.getApplication().getAssembly().getInstance(ModuleAvailabilityProvider.class);

        final Collection<Module> allModule = BaseApp.getApplication().getModuleManager().getModules().values();

        // If no module carries MODULE_ID, findAuth returns null and null becomes the first list
        // entry.
        final ModuleSynchronizable auth = findAuth(allModule);

        modulesForUpdate.add(auth);

        // The loop does not skip the auth module, which also implements ModuleSynchronizable, so
        // whether it appears again depends on the availability check.
        for (final Module module : allModule) {
            if (module instanceof ModuleSynchronizable && moduleAvailabilityProvider.isModuleAvailable(module)) {
                modulesForUpdate.add((ModuleSynchronizable) module);
            }
        }

        // Created only once; the context captured by the naming rule below is therefore the one
        // passed on the first call.
        if (synchronizationService == null) {
            final SimpleNamingRule simpleNamingRule = new SimpleNamingRule() {
                @Override
                public String getFilenameFromDownloadable(Downloadable downloadable) {
                    // Places each download under the app's private files directory, for example
                    // files dir "/x/files" and base name "logo.png" give "/x/files/logo.png".
                    return context.getFilesDir().getAbsolutePath() + "/" + super.getFilenameFromDownloadable(downloadable);
                }
            };

            final Assembly assembly = BaseApp.getApplication().getAssembly();

            // The downloader and the service get the same naming rule, so both resolve a download
            // to the same file path.
            synchronizationService = new CoreSynchronizationService(
                    new FileDownloader(
                            assembly.getInstance(OkHttpClient.class),
                            simpleNamingRule,
                            new DownloadLifecycleController.AlwaysActual()
                    ),
                    simpleNamingRule,
                    assembly.getInstance(AuthInteractor.class),
                    assembly.getInstance(AuthStorage.class)
            );
        }

        synchronizationService.sync(modulesForUpdate, progressListener);
    }

    /**
     * Linear scan by id; the match is cast to AuthModule, so a different class using the same id
     * would raise ClassCastException.
     */
    private static ModuleSynchronizable findAuth(final Collection<Module> modules) {

        for (final Module module : modules) {
            if (module.getId() == AuthModule.MODULE_ID) {
                return (AuthModule) module;
            }
        }

        return null;
    }

    /**
     * Inner class, so it is tied to the module instance that registered it.
     */
    private class LogoutListener implements AppEventListener {

        @Override
        public void onEvent(final AppEvent appEvent) {
            // Every other event type is ignored.
            if (appEvent instanceof CoreEvents.Logout) {
                // Clears the user, blanks both tokens, then deletes configuration, license data
                // and profile data, in that order.
                BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).saveUser(null);
                final AuthStorage authStorage = BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class);
                authStorage.setAccessToken("");
                authStorage.setRefreshToken("");
                BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class).deleteConfig();
                BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class).deleteConfig();
                BaseApp.getApplication().getAssembly().getInstance(ProfileDataProvider.class).dropData();
            }
        }
    }
}
