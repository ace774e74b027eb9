/*
 * Sets up the application. After creation it adds a dependency container whose providers supply
 * the server address, device and install facts, network pieces, service implementations and the
 * feature modules' descriptions. getModules builds the feature modules, and start opens the
 * sign-in module, with arguments made from a link when one is given. onCreate then looks modules
 * up by their MODULE_ID values to give their routers the module manager, binds the download
 * service whose binder the container hands out, and turns access-code events on the app bus into
 * the sign-in module's access screen. A plain flag, set and cleared by coreActivityShowed and
 * coreActivityHided, backs isCoreActivityVisible.
 */
package com.elberex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.AttestationModule;
import com.elberex.attestation.AttestationModuleDescription;
import com.elberex.common.modules.screens.AccessCodeScreenArguments;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.accesscode.api.AccessLogError;
import com.google.gson.Gson;
import com.elberex.core.di.InterceptorProvider;
import com.elberex.core.di.annotations.AppVersion;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.IsAppFromMarket;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.NetworkProviders;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.ElberexAuthenticator;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.DiscoverModuleDescription;
import com.elberex.discover.DiscoverRouter;
import com.elberex.downloadable.DownloadService;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.events.EventsModule;
import com.elberex.events.EventsModuleDescription;
import com.elberex.events.EventsRouter;
import com.elberex.feather.Provides;
import com.elberex.gift_store.GiftStoreModule;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.info.InfoAndroidRouter;
import com.elberex.info.InfoModule;
import com.elberex.info.InfoModuleDescription;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.LearnModule;
import com.elberex.learn.LearnModuleDescription;
import com.elberex.message_chat.MessagesAndroidModule;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.message_chat.MessagesModule;
import com.elberex.message_chat.MessagesModuleDescription;
import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.ModuleDescriptionProvider;
import com.elberex.services.ModuleDescriptionProviderImpl;
import com.elberex.core.services.ModuleIdProvider;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.profile.ProfileModule;
import com.elberex.profile.ProfileModuleDescription;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.modules.ExitModule;
import com.elberex.modules.ExitModuleDescription;
import com.elberex.modules.ElberexModuleDescriptionFactory;
import com.elberex.modules.MainModule;
import com.elberex.modules.MainModuleArguments;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.modules.auth.ElberexAuthModule;
import com.elberex.results.CertificateModule;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.ResultsModule;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.MyTeamModule;
import com.elberex.myteam.MyTeamModuleDescription;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.RatingModule;
import com.elberex.rating.RatingModuleDescription;
import com.elberex.router.Router;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.services.FullSynchronizationService;
import com.elberex.services.ElberexService;
import com.elberex.services.ModuleAvailabilityProviderImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import okhttp3.Authenticator;

/**
 * The app's Application: adds what the containers ask for, creates the modules and starts the
 * sign-in module; it also tells whether the main activity is on screen.
 */
public class ElberexApp extends BaseApp {

    /**
     * System property that points the app at another server, e.g. the server stand-in on
     * localhost; without it the base_url resource is used.
     */
    public static final String BASE_URL_PROPERTY = "elberex.baseUrl";

    /**
     * Compared in provideIsAppFromMarket with the installer package name that the PackageManager
     * reports for this app.
     */
    private static final String MARKET_INSTALLER = "com.android.vending";
    /** The profile module, which the rating opens from a user's detalization. */
    private static final int PROFILE_MODULE_ID = 43786;

    /**
     * Starts false and changes only through coreActivityShowed and coreActivityHided.
     */
    private boolean coreActivityVisible;
    /** The download service's binder once the service is bound, null before. */
    private DownloadServiceBinder downloadServiceBinder;

    /**
     * Runs the base class's version first, then registers one more container whose provider
     * methods take their parameters from the assembly, so each parameter type must be available
     * there.
     */
    @Override
    protected void addDependenciesPostCreate(Assembly assembly) {
        super.addDependenciesPostCreate(assembly);
        // Providers here are matched by return type plus a qualifier annotation such as @BaseUrl
        // or @IsTablet, so the several String and boolean providers are told apart only by those
        // annotations.
        assembly.addDependencyContainer(new DependencyContainer() {

            /**
             * For the classes that ask for a Context without the AppContext qualifier.
             */
            @Provides
            public Context provideContext() {
                return ElberexApp.this;
            }

            @BaseUrl
            @Provides
            public String provideBaseUrl() {
                // getProperty returns the property's value when it is set and otherwise the
                // base_url string resource; it is read on each call, so a property set later
                // changes later lookups.
                return System.getProperty(BASE_URL_PROPERTY, getString(R.string.base_url));
            }

            @IsTablet
            @Provides
            public boolean provideIsTablet() {
                // Read from the isTablet boolean resource, so it follows whatever resource
                // qualifiers define that value; getModules reads the same resource directly for
                // its routers.
                return getResources().getBoolean(R.bool.isTablet);
            }

            /**
             * Tests without interruptions, the company setting StrictModeHandler reads too: leaving a
             * test then costs its attempt.
             */
            @TestStrictMode
            @Provides
            public boolean provideTestStrictMode(ConfigurationManager configurationManager) {
                // parseBoolean gives true only for "true" in any letter case; a missing setting
                // yields null, which parses to false, so the mode is off unless the setting turns
                // it on.
                return Boolean.parseBoolean(configurationManager.getSettings().get("tests_without_interruptions"));
            }

            @AppVersion
            @Provides
            public String provideAppVersion() {
                try {
                    // The versionName of the app's own package, as the PackageManager reports it.
                    return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // The app's own package is installed while the app runs, so this lookup is not
                    // expected to fail; the checked exception is wrapped in an unchecked one
                    // instead of returning a fallback version.
                    throw new IllegalStateException(e);
                }
            }

            @IsAppFromMarket
            @Provides
            public boolean provideIsAppFromMarket() {
                // The installer name can be null, for example for a sideloaded install; calling
                // equals on the constant keeps that case from throwing and yields false.
                return MARKET_INSTALLER.equals(getPackageManager().getInstallerPackageName(getPackageName()));
            }

            @NetworkProviders
            @Provides
            public InterceptorProvider provideNetworkInterceptors() {
                // The method reference builds an InterceptorProvider whose single method returns
                // Collections.emptyList(), so this qualifier adds no network interceptors.
                return Collections::emptyList;
            }

            @Provides
            @Inject
            public Authenticator provideAuthenticator(AuthInteractor authInteractor, AuthStorage authStorage) {
                // OkHttp calls its Authenticator when a response demands authentication; a new one
                // is built from the auth interactor and auth storage each time this is requested.
                return new ElberexAuthenticator(authInteractor, authStorage);
            }

            @Provides
            public ElberexApiService provideApiService(ElberexService service) {
                // Binds the interface to ElberexService: the injector builds the implementation
                // and its dependencies, and this method only narrows the type.
                return service;
            }

            // The only binding in this container marked @Singleton, so every consumer of
            // FullSyncService shares one FullSynchronizationService.
            @Provides
            @Singleton
            public FullSyncService provideFullSyncService(FullSynchronizationService service) {
                return service;
            }

            @Provides
            public ModuleAvailabilityProvider provideModuleAvailabilityProvider(ModuleAvailabilityProviderImpl provider) {
                return provider;
            }

            @Provides
            public DownloadServiceBinder provideDownloadServiceBinder() {
                // Returns the field's value at the moment of the request. It is null until the
                // download service has connected in onCreate and again after a disconnect, so a
                // consumer built early keeps a null.
                return downloadServiceBinder;
            }

            /**
             * Describes the drawer's entries of the modules that are in the app.
             */
            @Provides
            public ModuleDescriptionFactory provideModuleDescriptionFactory() {
                // Built anew on each request, with the app as context and the ConfigurationManager
                // fetched straight from the assembly rather than taken as a parameter.
                return new ElberexModuleDescriptionFactory(ElberexApp.this, getAssembly().getInstance(ConfigurationManager.class));
            }

            @Provides
            public ModuleDescriptionProvider provideModuleDescriptionProvider(ModuleDescriptionProviderImpl provider) {
                return provider;
            }

            // The descriptions that ModuleDescriptionProviderImpl asks for, of the modules in the app.
            @Provides
            public EventsModuleDescription provideEventsDescription(ModuleDescriptionFactory factory) {
                // Each description provider follows one pattern: fetch the module registered under
                // the module class's MODULE_ID, have the factory describe it, and cast the result.
                // If the factory returns another description type, the cast throws
                // ClassCastException when the provider runs.
                return (EventsModuleDescription) factory.createDescription(getModuleManager().getModules().get(EventsModule.MODULE_ID));
            }

            @Provides
            public LearnModuleDescription provideLearnDescription(ModuleDescriptionFactory factory) {
                return (LearnModuleDescription) factory.createDescription(getModuleManager().getModules().get(LearnModule.MODULE_ID));
            }

            @Provides
            public ResultsModuleDescription provideResultsDescription(ModuleDescriptionFactory factory) {
                return (ResultsModuleDescription) factory.createDescription(getModuleManager().getModules().get(ResultsModule.MODULE_ID));
            }

            @Provides
            public MessagesModuleDescription provideMessagesDescription(ModuleDescriptionFactory factory) {
                // The lookup uses MessagesModule.MODULE_ID while getModules registers a
                // MessagesAndroidModule, so this relies on that module being registered under the
                // same id.
                return (MessagesModuleDescription) factory.createDescription(getModuleManager().getModules().get(MessagesModule.MODULE_ID));
            }

            @Provides
            public DiscoverModuleDescription provideDiscoverDescription(ModuleDescriptionFactory factory) {
                return (DiscoverModuleDescription) factory.createDescription(getModuleManager().getModules().get(DiscoverModule.MODULE_ID));
            }

            @Provides
            public RatingModuleDescription provideRatingDescription(ModuleDescriptionFactory factory) {
                return (RatingModuleDescription) factory.createDescription(getModuleManager().getModules().get(RatingModule.MODULE_ID));
            }

            @Provides
            public MyTeamModuleDescription provideMyTeamDescription(ModuleDescriptionFactory factory) {
                return (MyTeamModuleDescription) factory.createDescription(getModuleManager().getModules().get(MyTeamModule.MODULE_ID));
            }

            @Provides
            public AttestationModuleDescription provideAttestationDescription(ModuleDescriptionFactory factory) {
                return (AttestationModuleDescription) factory.createDescription(getModuleManager().getModules().get(AttestationModule.MODULE_ID));
            }

            @Provides
            public InfoModuleDescription provideInfoDescription(ModuleDescriptionFactory factory) {
                return (InfoModuleDescription) factory.createDescription(getModuleManager().getModules().get(InfoModule.MODULE_ID));
            }

            @Provides
            public GiftStoreModuleDescription provideGiftStoreDescription(ModuleDescriptionFactory factory) {
                return (GiftStoreModuleDescription) factory.createDescription(getModuleManager().getModules().get(GiftStoreModule.MODULE_ID));
            }
        });
    }

    /**
     * Creates new module objects on each call. Most get the assembly and the app event bus, while
     * ExitModule takes nothing and MainModule only the bus.
     */
    @Override
    public List<Module> getModules() {
        List<Module> modules = new ArrayList<>();
        modules.add(new ElberexAuthModule(getAssembly(), getAppEventBus()));
        modules.add(new ExitModule());
        modules.add(new MainModule(getAppEventBus()));
        // The Learn and Discover routers are resolved from the assembly, while every other router
        // passed here is built in place around a fresh Router.
        modules.add(new LearnModule(getAssembly().getInstance(LearnAndroidRouter.class), getAssembly(), getAppEventBus()));
        modules.add(new InfoModule(new InfoAndroidRouter(new Router<>(), getResources().getBoolean(R.bool.isTablet)), getAssembly(), getAppEventBus()));
        modules.add(new DiscoverModule(getAssembly().getInstance(DiscoverRouter.class), getAssembly(), getAppEventBus()));
        modules.add(new AttestationModule(new AttestationAndroidRouter(new Router<>()), getAssembly(), getAppEventBus()));
        modules.add(new GiftStoreModule(new GiftStoreRouter(new Router<>(), getResources().getBoolean(R.bool.isTablet)), getAssembly(), getAppEventBus()));
        modules.add(new MessagesAndroidModule(new MessagesChatAndroidRouter(new Router<>()), getAssembly(), getAppEventBus()));
        modules.add(new EventsModule(new EventsRouter(getResources().getBoolean(R.bool.isTablet), new Router<>()), getAssembly(), getAppEventBus()));
        modules.add(new ResultsModule(new ResultsAndroidRouter(new Router<>(), getResources().getBoolean(R.bool.isTablet)), getAssembly(), getAppEventBus()));
        // The certificates module syncs the certificates and provides their data; it has a router of its own.
        modules.add(new CertificateModule(new ResultsAndroidRouter(new Router<>(), getResources().getBoolean(R.bool.isTablet)), getAssembly(), getAppEventBus()));
        modules.add(new MyTeamModule(new MyTeamAndroidRouter(new Router<>(), getResources().getBoolean(R.bool.isTablet)), getAssembly(), getAppEventBus()));
        modules.add(new RatingModule(new RatingAndroidRouter(new Router<>(), getResources().getBoolean(R.bool.isTablet), PROFILE_MODULE_ID), getAssembly(), getAppEventBus()));
        // The profile router needs a ModuleIdProvider, resolved from the assembly when the module
        // list is built.
        modules.add(new ProfileModule(new ProfileAndroidRouter(getResources().getBoolean(R.bool.isTablet), new Router<>(), getAssembly().getInstance(ModuleIdProvider.class)), getAssembly(), getAppEventBus()));
        return modules;
    }

    @Override
    public int getStartModuleId() {
        // onCreate casts the module under this id to ElberexAuthModule, so this must stay the auth
        // module's id.
        return ElberexAuthModule.MODULE_ID;
    }

    /** A link the app is started with reaches the main module, which opens the item it names. */
    @Override
    public void start(@Nullable Uri link) {
        getModuleManager().startFirstModule(getStartModuleId(), link == null ? null : new MainModuleArguments(link.getAuthority(), link.toString()));
    }

    /**
     * The sign-in module starts the main module when the user is in, so its router gets the
     * module manager as soon as the manager exists.
     */
    @Override
    public void onCreate() {
        // The module lookups, the assembly and the event bus used below are all read after the
        // base class's onCreate has run.
        super.onCreate();
        ModuleManager moduleManager = getModuleManager();
        // The cast holds only while getStartModuleId returns ElberexAuthModule.MODULE_ID; the
        // local is also captured by the access-code listener below.
        ElberexAuthModule authModule = (ElberexAuthModule) moduleManager.getModules().get(getStartModuleId());
        authModule.setModuleManagerToRouter(moduleManager);
        // Results open the trainings, tests and surveys they list.
        ((ResultsModule) moduleManager.getModules().get(ResultsModule.MODULE_ID)).setModuleManagerToRouter(moduleManager);
        ((RatingModule) moduleManager.getModules().get(RatingModule.MODULE_ID)).setModuleManagerToRouter(moduleManager);
        ((ProfileModule) moduleManager.getModules().get(ProfileModule.MODULE_ID)).setModuleManagerToRouter(moduleManager);
        // The download queue lives in its own service; the modules reach it through its binder.
        bindService(new Intent(this, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast needs the service to return its DownloadServiceBinder object directly,
                // which happens only for a service in this same process; a binder from another
                // process arrives as a proxy and would make the cast throw.
                downloadServiceBinder = (DownloadServiceBinder) service;
                // The binder is stored before init runs, and init gets the app and the assembly's
                // SSLContext; provideDownloadServiceBinder hands out whatever is stored at that
                // point.
                downloadServiceBinder.init(ElberexApp.this, getAssembly().getInstance(SSLContext.class));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android calls this when the service's process is lost. The binding made with
                // BIND_AUTO_CREATE stays, so onServiceConnected runs again and restores the field
                // once the service restarts.
                downloadServiceBinder = null;
            }
        }, BIND_AUTO_CREATE);
        // The server asks for the company's access code: the sign-in screens show its screen.
        getAppEventBus().addListener(event -> {
            // The listener receives every event on the app bus and reacts only to
            // AccessCodeNeeded.
            if (event instanceof CoreEvents.AccessCodeNeeded) {
                Gson gson = new Gson();
                // Writing the error log to a JSON tree and reading it back maps its properties
                // onto AccessLogError's fields by name, so attempts and expires_in are filled when
                // present. A null log becomes JsonNull and comes back as null.
                AccessLogError log = gson.fromJson(gson.toJsonTree(((CoreEvents.AccessCodeNeeded) event).getErrorLog()), AccessLogError.class);
                // A null log still opens the access screen, only without arguments.
                authModule.getRouter().startAccessNeededScreen(log == null ? null : new AccessCodeScreenArguments(log.attempts, log.expires_in));
            }
        });
    }

    /**
     * False from the start of the app until coreActivityShowed runs.
     */
    public boolean isCoreActivityVisible() {
        return coreActivityVisible;
    }

    /**
     * Nothing is counted, so a single coreActivityHided clears the flag even after several
     * coreActivityShowed calls.
     */
    public void coreActivityShowed() {
        coreActivityVisible = true;
    }

    public void coreActivityHided() {
        coreActivityVisible = false;
    }
}
