/*
 * Registers the results section as module 43944. It binds a Logger and one shared
 * ResultsContextInteractorService, and hands module arguments to the router before start.
 * setModuleManagerToRouter lets the caller pass in the ModuleManager that the router needs for
 * navigation to other modules.
 */
package com.elberex.results;

import android.content.Context;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.feather.Provides;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultsModule extends ElberexModule<ResultsAndroidRouter, ResultsModuleArguments> {
    public static final int MODULE_ID = 43944;
    public static final int KPI_MODULE_ID = 290319;

    public ResultsModule(ResultsAndroidRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
            @Provides
            public Logger loggerProvider() {
                return LoggerFactory.getLogger("Results");
            }

            @Singleton
            @Provides
            public ResultsContextInteractorService resultsContextService(@AppContext Context context) {
                return new ResultsAndroidContextService(context);
            }
        };
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        ResultsModuleArguments arguments = getArguments();
        if (arguments != null) {
            getRouter().handleModuleArguments(arguments);
        }
    }

    /**
     * Must be called before the router's training, test or survey navigation is used, because the
     * router's module manager starts out null.
     */
    public void setModuleManagerToRouter(ModuleManager moduleManager) {
        getRouter().setModuleManager(moduleManager);
    }

    @Override
    public void build() {
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }
}
