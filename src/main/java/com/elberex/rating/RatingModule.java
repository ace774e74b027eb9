/*
 * Wires the rating module into the app: it starts the router from incoming arguments, reports the
 * new-rewards count, syncs rewards and supplies the module's dependencies. Before syncing it
 * checks the "achievements" entry in the configuration and skips the sync when that entry is
 * unavailable. Its router needs a ModuleManager passed in through setModuleManagerToRouter before
 * navigation to other modules works.
 */
package com.elberex.rating;

import android.content.Context;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.RatingDao;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.RewardsSyncService;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.objectstore.DaoProvider;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RatingModule extends ElberexModule<RatingAndroidRouter, ModuleArguments> implements ModuleSynchronizable {
    public static final int MODULE_ID = RatingConstants.MODULE_ID;

    public static final String LINK_RATING = "ratings";
    public static final String LINK_USER = "user";
    public static final String LINK_BADGES = "badges";

    public RatingModule(final RatingAndroidRouter router, final Assembly assembly, final AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // Without arguments no screen is chosen here.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    public void build() {

    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // The count is whatever was last stored under "rewards_item_new_count"; this method does
        // not compute it.
        KeyValueStore store = assembly.getInstance(KeyValueStore.class);
        return store.getInt("rewards_item_new_count");
    }

    /**
     * Sync is allowed by default: a missing manager, a null module list or no "achievements" entry
     * all leave canSync true. If several entries share that key, the last one decides. When sync
     * is disabled the listener is told the update ended at once, so callers waiting on it still
     * finish.
     */
    @Override
    public void syncData(final UpdateListener listener) throws InterruptedException {
        final ConfigurationManager manager = assembly.getInstance(ConfigurationManager.class);
        boolean canSync = true;

        if (manager != null) {
            final List<ConfigurationModule> modules = manager.getModules();
            if (modules != null) {
                for (final ConfigurationModule module : modules) {
                    if (module.getKey().equals("achievements")) {
                        canSync = module.isAvailable();
                    }
                }
            }
        }

        if (!canSync) {
            listener.onEndUpdate();
            return;
        }

        // The sync service is fetched from the application's assembly rather than this module's;
        // errors are printed and then passed unchanged to the caller's listener.
        BaseApp.getApplication().getAssembly().getInstance(RewardsSyncService.class)
                .sync(new UpdateListener() {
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

    /**
     * No downloadable content is preloaded for this module.
     */
    @Override
    public List<? extends Downloadable> getDataForPreload() {
        return Collections.emptyList();
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public DependencyContainer getDependencies() {
        // Provides a named logger, one shared DAO provider tagged @RatingDao for the rating
        // database, and binds RatingContextInteractorService to its implementation so the
        // implementation is injected wherever the interface is requested.
        return new DependencyContainer() {

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Rating module log");
            }

            @Provides
            @Singleton
            @RatingDao
            public DaoProvider providesDBHelper(@AppContext Context context) {
                return new RatingDaoProvider(context);
            }

            @Provides
            public RatingContextInteractorService providesContextInteractor(RatingContextInteractorServiceImpl impl){
                return impl;
            }
        };
    }

    /**
     * Must run before router methods that open other modules, since those use this manager.
     */
    public void setModuleManagerToRouter(ModuleManager moduleManager) {
        getRouter().setModuleManager(moduleManager);
    }
}
