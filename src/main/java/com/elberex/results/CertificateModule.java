/*
 * Plugs the certificates feature into the module system under id 1488. It supplies the feature's
 * injectable services, runs certificate sync on request, and wipes local certificate data when the
 * app bus delivers a DataDrop event. syncData takes CertificatesSynchronizationService from the
 * application-wide assembly. dropData takes the provider, naming rule and key-value store from
 * this module's assembly. The context service and dropData both get their naming rule from the
 * same qualified binding, so they derive file names from certificate URLs the same way.
 */
package com.elberex.results;

import android.content.Context;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.Certificate;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.screens.certificates.CertificateContextInteractorService;
import com.elberex.core.screens.certificates.CertificateContextInteractorServiceInterface;
import com.elberex.core.screens.certificates.CertificateDao;
import com.elberex.core.screens.certificates.CertificateDaoProvider;
import com.elberex.core.screens.certificates.CertificateProvider;
import com.elberex.core.screens.certificates.CertificatesApi;
import com.elberex.core.screens.certificates.CertificatesApiService;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.feather.Provides;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.modules.ModuleArguments;
import com.elberex.objectstore.DaoProvider;
import com.elberex.results.sync.CertificatesSynchronizationService;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateModule extends ElberexModule<ResultsAndroidRouter, ModuleArguments> implements ModuleSynchronizable {
    public final static int MODULE_ID = 1488;
    public final static String LINK_CERTIFICATE = "certificates";

    /**
     * Separate from the router given to the constructor, which goes only to the superclass;
     * getRouter returns this field, which stays null until setRouter is called.
     */
    private ResultsAndroidRouter router;

    public CertificateModule(ResultsAndroidRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }

    @Override
    public void syncData(final UpdateListener listener) {
        // Looked up on every call from the application's assembly rather than from this module's
        // assembly field.
        CertificatesSynchronizationService service = BaseApp.getApplication().getAssembly().getInstance(CertificatesSynchronizationService.class);
        // The wrapper prints the stack trace before forwarding onError, and passes onEndUpdate
        // straight through to the caller's listener.
        service.sync(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                listener.onEndUpdate();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                listener.onError(e);
            }
        });
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        return Collections.emptyList();
    }

    @Override
    public DependencyContainer getDependencies() {
        // Each @Provides method supplies the binding for its return type; the DAO provider and the
        // context service are @Singleton, so one instance of each is shared.
        return new DependencyContainer() {

            // The @CertificateDao qualifier means this provider is injected only where that
            // qualifier is requested, not for plain DaoProvider injections.
            @CertificateDao
            @Singleton
            @Provides
            public DaoProvider provideDatabaseHelper(@AppContext Context context) {
                return new CertificateDaoProvider(context);
            }

            @Provides
            public CertificatesApi provideApi(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus) {
                return new CertificatesApiService(baseUrl, client, bus);
            }

            @Provides
            public Logger provideLogger(){
                return LoggerFactory.getLogger("Certificates module log");
            }

            // The qualifier is written with its full package because the simple name
            // CertificateNamingRule here resolves to the class in this package, which
            // provideNamingRule instantiates.
            @com.elberex.core.screens.certificates.CertificateNamingRule
            @Provides
            public NamingRule provideNamingRule(@AppContext Context context){
                return new CertificateNamingRule(context);
            }

            // Receives the naming rule bound just above through the same qualifier, so the context
            // service and dropData use one naming scheme.
            @Singleton
            @Provides
            public CertificateContextInteractorServiceInterface providesContextService(@AppContext Context context, ShareHelperProvider provider, @com.elberex.core.screens.certificates.CertificateNamingRule NamingRule namingRule){
                return new CertificateContextInteractorService(context, provider, namingRule);
            }
        };
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        List<AppEventListener> listeners = super.getModuleEventListener();
        listeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                if (event instanceof CoreEvents.DataDrop){
                    dropData();
                }
            }
        });
        return listeners;
    }

    /**
     * Order matters: files are deleted while provider.getList still returns the certificates whose
     * URLs give their file names; deleteAll then clears the rows, and the tip flag is reset last.
     */
    public void dropData(){
        try {
            CertificateProvider provider = assembly.getInstance(CertificateProvider.class);
            NamingRule namingRule = assembly.getNamedInstance(NamingRule.class, com.elberex.core.screens.certificates.CertificateNamingRule.class);
            for (Certificate certificate : provider.getList()){
                // Wraps just the certificate URL so the naming rule can compute the local file
                // path for it.
                Downloadable downloadable = new SimpleUrlDownloadable(certificate.getUrl());
                String filename = namingRule.getFilenameFromDownloadable(downloadable);
                File file = new File(filename);
                // Certificates whose file does not exist are skipped; the result of delete is not
                // checked.
                if (file.exists()){
                    file.delete();
                }
            }
            provider.deleteAll();
            KeyValueStore keyValueStore = assembly.getInstance(KeyValueStore.class);
            keyValueStore.setBoolean("isCertificatesTipShowed", false);

        } catch (SQLException e) {
            // If getList or deleteAll throws SQLException, the steps after it are skipped, so rows
            // or the tip flag can be left unchanged, and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void build() {

    }

    public void setRouter(ResultsAndroidRouter router){
        this.router = router;
    }

    @Override
    public ResultsAndroidRouter getRouter() {
        return router;
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }
}
