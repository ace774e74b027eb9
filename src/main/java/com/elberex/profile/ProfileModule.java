/*
 * Plugs the profile feature into the module system as an ElberexModule. Before start it passes any
 * launch arguments to its router. It also supplies the module's dependency bindings, reports a
 * fixed id, and offers the current user's avatar as the only preload item. Its sync step signals
 * completion at once without fetching anything. The router also receives a ModuleManager when a
 * caller invokes setModuleManagerToRouter.
 */
package com.elberex.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.learn.LearnDao;
import com.elberex.learn.LearnDaoProvider;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.objectstore.DaoProvider;
import com.elberex.profile.services.ProfileApiService;
import com.elberex.profile.services.ProfileInteractorContextService;
import com.elberex.profile.utils.IProfileInteractorContextService;
import com.elberex.profile.utils.IResourceManager;
import com.elberex.profile.utils.ProfileResourceManager;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;

import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public class ProfileModule extends ElberexModule<ProfileAndroidRouter, ModuleArguments> implements ModuleSynchronizable {
    /**
     * Value returned by getId to identify this module.
     */
    public static final int MODULE_ID = 43786;
    public static final String TAB_ID = "personal_data_status_change";
    public static final String LINK_PROFILE = "profile";
    public static final int PERSONAL_DATA_MODULE_ID = 20032019;
    private String title;
    private Drawable icon;
    private Drawable activeIcon;

    public ProfileModule(ProfileAndroidRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }


    @Override
    public void beforeStart() {
        // Arguments may be null when the module starts without any, in which case the router is
        // not called. Non-null arguments are cast to ProfileModuleArguments, so any other
        // ModuleArguments subtype throws ClassCastException here.
        ModuleArguments temp = getArguments();
        if(temp != null){
            ProfileModuleArguments arguments = (ProfileModuleArguments) temp;
            getRouter().handleModuleArguments(arguments);
        }
    }

    @Override
    public void build() {
    }

    @Override
    public DependencyContainer getDependencies() {
        // A new anonymous container is created on each call. Each @Provides method is a binding
        // for the injector. Those also marked @Singleton yield one shared instance, while the
        // others build a new object per request.
        return new DependencyContainer() {

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Profile module log");
            }

            @Provides
            @Singleton
            IResourceManager provideResourceManager(ConfigurationManager configurationManager, @AppContext Context context) {
                return new ProfileResourceManager(configurationManager, context);
            }

            // Qualified with @LearnDao, so injection points that ask for that qualifier receive a
            // LearnDaoProvider built on the application context.
            @Provides
            @LearnDao
            @Singleton
            public DaoProvider provideDatabaseHelper(@AppContext Context context) {
                return new LearnDaoProvider(context);
            }

            @Provides
            ProfileApiService providesApi(@BaseUrl String url, OkHttpClient client, AppEventBus appEventBus) {
                return new ProfileApiService(url, client, appEventBus);
            }

            @Provides
            @Singleton
            IProfileInteractorContextService providesContextService(@AppContext Context context, DownloadServiceBinder binder, OkHttpClient client, NetworkStateProvider networkStateProvider){
                return new ProfileInteractorContextService(context, binder, client, networkStateProvider);
            }
        };
    }

    @Override
    public void syncData(UpdateListener updateListener) {
        // There is nothing to synchronize, so completion is reported immediately to keep the
        // caller's update sequence moving.
        updateListener.onEndUpdate();
    }


    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        try {
            Image image = new Image();
            // UserStorage is fetched from the application-wide assembly rather than injected. A
            // missing user or avatar makes the chain below throw, and the catch turns that into an
            // empty list.
            UserStorage userStorage = BaseApp.getApplication().getAssembly().getInstance(UserStorage.class);
            if (StringUtils.isEmpty(userStorage.getUser().getAvatar().url)) {

                return Collections.emptyList();
            } else {
                // Only the small slot of the Image is filled, pointing at the avatar URL.
                image.small = new ApiFile(userStorage.getUser().getAvatar().url, -1L);
                return Collections.singletonList(image);
            }
        } catch (Throwable e) {
            // Any Throwable, including a NullPointerException or a failed UserStorage lookup,
            // yields no preload items instead of propagating.
            return Collections.emptyList();
        }
    }

    public void setModuleManagerToRouter(ModuleManager moduleManager) {
        // Hands the manager straight to the router; this module does not keep its own reference.
        getRouter().setModuleManager(moduleManager);
    }
}
