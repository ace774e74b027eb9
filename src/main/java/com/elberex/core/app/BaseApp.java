/*
 * Application base class. initialize stores the static instance, creates the key-value store, the
 * locale and settings watchers, the SSL configuration from certificate assets, a shared OkHttp
 * builder and the event bus, and then registers a dependency container. The container hands out
 * those shared objects along with HTTP clients, schedulers, storage, formatters and share helpers.
 * Configuration changes are recorded by the watchers. On the next activity resume, a dialog that
 * cannot be cancelled asks the user to restart, and confirming it drops data and deletes the
 * stored configuration first.
 */
package com.elberex.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.elberex.core.R;
import com.elberex.core.annotations.ShareNamingRule;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.HeadersInterceptorProvider;
import com.elberex.core.di.InterceptorProvider;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.di.annotations.BasicOkHttp;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.Configuration;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.di.annotations.NetworkProviders;
import com.elberex.core.events.AndroidAppEventBus;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.formatters.ElberexTimeFormatter;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.module.ModuleSettingsParser;
import com.elberex.core.screens.share_screen.service.ShareContextInteractorService;
import com.elberex.core.screens.share_screen.service.ShareContextInteractorServiceInterface;
import com.elberex.core.screens.share_screen.service.ShareNamingAndroidRule;
import com.elberex.core.services.AndroidKeyValueStore;
import com.elberex.core.services.LocaleWatcher;
import com.elberex.core.services.NetworkStateManager;
import com.elberex.core.services.SettingsWatcher;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.configuration.ConfigurationDaoProvider;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ModulesProvider;
import com.elberex.core.services.configuration.api.ConfigInteractor;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.ssl.SslCertificateAuthority;
import com.elberex.core.services.ssl.SslConfiguration;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.UserAgentProvider;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.downloadable.NamingRule;
import com.elberex.feather.Provides;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.screenoptions.Options;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class BaseApp extends BaseApplication {

    /**
     * Set in initialize; getApplication returns null before that has run.
     */
    protected static BaseApp sApplication;

    private KeyValueStore keyValueStore;
    private LocaleWatcher localeWatcher;
    private SettingsWatcher settingsWatcher;
    private AndroidAppEventBus eventBus;
    private SslConfiguration sslConfiguration;
    /**
     * Template holding the shared SSL, timeout, dispatcher and logging setup. Clients are built
     * from a copy of it and never from the builder itself.
     */
    private OkHttpClient.Builder preparedOkHttpBuilder;

    public static BaseApp getApplication() {
        return sApplication;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Set right after super.initialize, so code that runs later in this method or in the
        // providers can reach the instance.
        sApplication = this;

        keyValueStore = new AndroidKeyValueStore(this);
        localeWatcher = new LocaleWatcher(keyValueStore);
        settingsWatcher = new SettingsWatcher();
        // Stores the current locales and settings as the baseline that later configuration changes
        // are compared against.
        localeWatcher.saveLocales(this);
        settingsWatcher.saveSettings(this);
        registerActivityLifecycleCallbacks(getSettingsWatchersActivityLifecycleCallback());
        // Must run before prepareOkHttpBuilder, which reads sslConfiguration to set up the socket
        // factory.
        initCustomCertificate();
        preparedOkHttpBuilder = prepareOkHttpBuilder();
        eventBus = new AndroidAppEventBus(this);
        // Runs last, so the providers that return keyValueStore, eventBus, preparedOkHttpBuilder
        // and sslConfiguration find them already set.
        addDependenciesPostCreate(getAssembly());
    }

    protected void addDependenciesPostCreate(Assembly assembly) {
        assembly.addDependencyContainer(new DependencyContainer() {

            @Provides
            public KeyValueStore providesKeyValueStore() {
                // Hands out the single store created in initialize instead of making a new one.
                return keyValueStore;
            }

            @AppContext
            @Provides
            public Context providesAppContext() {
                return BaseApp.this;
            }

            @Provides
            @Inject
            public InterceptorProvider providesInterceptors(final AuthStorage authStorage, final UserAgentProvider userAgentProvider) {
                return new HeadersInterceptorProvider(authStorage, userAgentProvider.getUserAgent());
            }

            @Configuration
            @Provides
            @Singleton
            public DaoProvider provideDaoProvider(final @AppContext Context context) {
                return new ConfigurationDaoProvider(context);
            }

            @Provides
            @Singleton
            public ConfigurationManager provideConfigurationManager(@Configuration DaoProvider provider, ConfigInteractor interactor, @CompanyId int companyId, ModuleSettingsParser settingsParser, ModulesProvider modulesProvider) throws SQLException {
                return new ConfigurationManager(provider, interactor, companyId, keyValueStore, settingsParser, modulesProvider);
            }

            @Provides
            public Scheduler provideMainSheduler() {
                return AndroidSchedulers.mainThread();
            }

            @Provides
            @Singleton
            public NetworkStateProvider provideNetworkStateProvider(@AppContext Context context) {
                return new NetworkStateManager(context);
            }

            @Provides
            @Singleton
            public UserStorage provideUserStorage(KeyValueStore keyValueStore) {
                return new UserStorage(keyValueStore);
            }

            @Provides
            public AppEventBus provideAppEventBus() {
                return eventBus;
            }

            @Provides
            Options providesScreenOptions(@IsTablet boolean isTablet) {
                Options options = new Options();
                options.setKeepScreenOn(false);
                options.setHasActionBar(true);
                options.setLockNavigationDrawer(false);
                if (isTablet) {
                    options.setForceLandscape(true);
                } else {
                    options.setForceLandscape(false);
                }
                return options;
            }

            @Provides
            @Singleton
            OkHttpClient provideOkClient(
                    InterceptorProvider interceptorProvider,
                    @NetworkProviders
                            InterceptorProvider networkProvider,
                    Authenticator authenticator) {
                // A null provider gives a null list, which buildOkClient skips, so the client is
                // still built without those interceptors.
                List<? extends Interceptor> interceptors = interceptorProvider != null ? interceptorProvider.get() : null;
                List<? extends Interceptor> networkInterceptors = networkProvider != null ? networkProvider.get() : null;
                // Each client is built from its own copy of the shared builder, so interceptors
                // added for one client do not reach the other.
                return buildOkClient(preparedOkHttpBuilder.build().newBuilder(),
                        authenticator,
                        interceptors,
                        networkInterceptors);
            }

            @BasicOkHttp
            @Provides
            @Singleton
            OkHttpClient provideBasicOkClient(@NetworkProviders
                                                      InterceptorProvider networkProvider,
                                              UserAgentProvider userAgentProvider) {
                // The basic client sends headers built from the user agent only, with no auth
                // storage, and gets a null authenticator, so no authenticator is set on it.
                InterceptorProvider interceptorProvider = new HeadersInterceptorProvider(userAgentProvider.getUserAgent());
                List<? extends Interceptor> interceptors = interceptorProvider.get();
                List<? extends Interceptor> networkInterceptors = networkProvider != null ? networkProvider.get() : null;
                return buildOkClient(preparedOkHttpBuilder.build().newBuilder(),
                        null,
                        interceptors,
                        networkInterceptors);
            }

            @MainThread
            @Provides
            public Scheduler mainThread() {
                return AndroidSchedulers.mainThread();
            }

            @Provides
            public ImageHelper provideImageHelper(@AppContext Context context) {
                return new ImageHelper(context);
            }

            @Provides
            @Singleton
            public ShareHelperProvider providesShareHelperProvider() {
                return new ShareHelperProvider();
            }

            @Provides
            @Singleton()
            public TimeHandler providesTimeHandler() {
                return new ElberexTimeHandler();
            }

            @Provides
            TimeFormatter providesTimeFormatter(@AppContext Context context) {
                return new ElberexTimeFormatter(context.getResources());
            }

            @Provides
            public SSLContext provideSslContext() {
                return sslConfiguration.getSslContext();
            }

            @Provides
            @Singleton
            public ShareContextInteractorServiceInterface providesContextService(@AppContext Context context,
                                                                                                             ShareHelperProvider provider,
                                                                                                             @ShareNamingRule NamingRule namingRule) {
                return new ShareContextInteractorService(context, provider, namingRule);
            }

            @ShareNamingRule
            @Provides
            public NamingRule provideNamingRule(@AppContext Context context) {
                return new ShareNamingAndroidRule(context);
            }

        });
    }

    /**
     * Sets 30 second connect, write and read timeouts, and a dispatcher that allows at most 10
     * concurrent requests, and 5 per host. This logging interceptor is added before any
     * interceptor from buildOkClient, so it comes first in the application chain.
     */
    private OkHttpClient.Builder prepareOkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.sslSocketFactory(sslConfiguration.getSslContext().getSocketFactory(), sslConfiguration.getTrustManager());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);
        builder.dispatcher(dispatcher);
        builder.addInterceptor(new HttpLoggingInterceptor((message) -> {
            Log.e("OkHttp", message);
        }).setLevel(HttpLoggingInterceptor.Level.NONE));
        return builder;
    }

    /**
     * Changes the builder it is given by adding application interceptors and then network
     * interceptors, each in list order. The authenticator is set only when it is non-null. Null
     * lists are skipped.
     */
    private OkHttpClient buildOkClient(OkHttpClient.Builder builder,
                                       Authenticator authenticator,
                                       List<? extends Interceptor> interceptors,
                                       List<? extends Interceptor> networkInterceptors) {
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        if (networkInterceptors != null) {
            for (Interceptor netInterceptor : networkInterceptors) {
                builder.addNetworkInterceptor(netInterceptor);
            }
        }

        if (authenticator != null) {
            builder.authenticator(authenticator);
        }
        return builder.build();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The watchers only record that something changed here; onActivityResumed acts on it.
        localeWatcher.checkLocales(newConfig);
        settingsWatcher.checkNewConfig(newConfig);
    }


    public AndroidAppEventBus getAppEventBus() {
        return eventBus;
    }

    private Application.ActivityLifecycleCallbacks getSettingsWatchersActivityLifecycleCallback() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            // The two checks are independent, so if both the locale and the settings changed, two
            // dialogs are shown. Each flag is reset and a new baseline is saved before its dialog
            // appears, so the next resume does not show the same dialog again.
            @Override
            public void onActivityResumed(Activity activity) {

                if (localeWatcher.isLocaleChanged()) {
                    localeWatcher.resetLocaleChanged();
                    localeWatcher.saveLocales(BaseApp.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.common_restart_settings_change_alert_title);
                    builder.setMessage(R.string.common_restart_lang_change_alert_text);
                    // Not cancellable, so the user cannot dismiss the dialog without confirming.
                    builder.setCancelable(false);

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Fires DataDrop, deletes the stored configuration, and then starts
                            // the restart intent from the resumed activity, in that order.
                            getAppEventBus().fireEventOnUiThread(new CoreEvents.DataDrop());
                            getAssembly().getInstance(ConfigurationManager.class).deleteConfig();
                            activity.startActivity(new RestartIntent());
                        }
                    });
                    builder.show();
                }


                if (settingsWatcher.isConfigChanged()) {
                    settingsWatcher.resetConfigChanged();
                    settingsWatcher.saveSettings(BaseApp.this);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.common_restart_settings_change_alert_title);
                    builder.setMessage(R.string.common_restart_settings_change_alert_message);
                    builder.setCancelable(false);

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same restart sequence as for a locale change.
                            getAppEventBus().fireEventOnUiThread(new CoreEvents.DataDrop());
                            getAssembly().getInstance(ConfigurationManager.class).deleteConfig();
                            activity.startActivity(new RestartIntent());
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

    /**
     * True between a recorded locale or settings change and the resume that handles it.
     */
    public boolean isApplicationRestartNeeded() {
        return localeWatcher.isLocaleChanged() || settingsWatcher.isConfigChanged();
    }

    /**
     * Lists the "certs" asset folder and adds each file with at least two dots as a certificate
     * for the server name taken from its file name. If the listing fails, files stays null and no
     * certificate is added, but build still runs.
     */
    private void initCustomCertificate() {
        SslCertificateAuthority sslCertificateAuthority = new SslCertificateAuthority();

        String[] files = null;
        try {
            files = getResources().getAssets().list("certs");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files != null && files.length > 0) {
            for (String certificateName : files) {
                try {
                    if (certificateName.indexOf(".") == certificateName.lastIndexOf(".")) {
                        continue;
                    }
                    InputStream inputStream = getResources().getAssets().open("certs/" + certificateName);
                    // Uses the text between the first and last dot as the server name, e.g.
                    // "ca.example.com.crt" gives "example.com". A name with fewer than two dots
                    // is skipped.
                    String serverName = certificateName.substring(certificateName.indexOf(".") + 1, certificateName.lastIndexOf("."));
                    sslCertificateAuthority.addCustomCertificate(inputStream, serverName);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // When a context is produced, plain HttpsURLConnection uses the same socket factory as the
        // OkHttp clients.
        sslConfiguration = sslCertificateAuthority.build();
        if (sslConfiguration != null && sslConfiguration.getSslContext() != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslConfiguration.getSslContext().getSocketFactory());
        }
    }

}
