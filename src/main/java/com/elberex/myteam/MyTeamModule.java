/*
 * Defines the team module: it reports MODULE_ID, passes any start arguments to its router before
 * starting, and supplies a dependency container that builds the team API service and exposes the
 * sync service as its listener registrar. The build step does nothing.
 */
package com.elberex.myteam;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.ErrorChecker;
import com.elberex.feather.Provides;
import com.elberex.myteam.services.MyTeamApiService;
import com.elberex.myteam.services.MyTeamConverter;
import com.elberex.myteam.services.sync.SyncInteractorService;
import com.elberex.myteam.services.sync.SyncListenerRegistrator;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import okhttp3.OkHttpClient;

public class MyTeamModule extends ElberexModule<MyTeamAndroidRouter, MyTeamModuleArguments> {

    /**
     * Matches the id that MyTeamModuleDescription.getId returns as a literal 43844.
     */
    public static final int MODULE_ID = 43844;

    public static final String LINK_USERS = "myteam-users";
    public static final String LINK_USER_DETAILS = "myteam-user-details";
    public static final String LINK_MATERIALS = "myteam-materials";

    public MyTeamModule(MyTeamAndroidRouter router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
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
        // The parent's start steps run first; a module started without arguments skips the router
        // hand-off.
        super.beforeStart();
        if(getArguments() != null){
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {

            // Each call builds a new service together with a new ErrorChecker on the same event
            // bus.
            @Provides
            MyTeamApiService teamApi(
                @BaseUrl String serverUrl,
                OkHttpClient client,
                AppEventBus appEventBus,
                MyTeamConverter converter
            ) {
                return new MyTeamApiService(serverUrl, client, appEventBus, converter, new ErrorChecker(appEventBus));
            }

            // Maps the sync service to the SyncListenerRegistrator type, so a request for a
            // registrar yields whatever SyncInteractorService the container supplies.
            @Provides
            SyncListenerRegistrator syncListenerRegistrator(SyncInteractorService service) {
                return service;
            }
        };
    }
}
