package com.elberex.screens.android.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.router.Router;
import com.elberex.screens.android.app.modulehandlers.ContainerModuleHandler;
import com.elberex.screens.android.app.modulehandlers.SingleModuleHandler;
import com.elberex.screens.android.app.operators.ActivityNavigationOperator;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Application that holds the {@link Assembly} and the {@link ModuleManager} with the app's modules.
 * Module navigation starts activities: a container module opens its container activity, another
 * module becoming the root opens a ModuleActivity, and modules forwarded or replaced to inside a
 * container are shown by that container.
 */
public abstract class BaseApplication extends Application {

    private final ContainerActivityProvider containerActivityProvider = new ContainerActivityProvider();
    private Assembly assembly;
    private ModuleManager moduleManager;

    /**
     * The modules are created after initialize, so they can use whatever it sets up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        moduleManager = createModuleManager();
    }

    /**
     * Creates the assembly and adds the dependencies; subclasses set themselves up after calling
     * this.
     */
    protected void initialize() {
        assembly = new Assembly();
        addDependencies(assembly);
    }

    protected void addDependencies(Assembly assembly) {
        assembly.addDependencyContainer(new DependencyContainer() {
            @AppContext
            @Provides
            public Context provideAppContext() {
                return BaseApplication.this;
            }
        });
    }

    /**
     * Every module of the app; each is built once when the module manager is created.
     */
    public abstract List<Module> getModules();

    /**
     * Id of the module {@link #start} opens.
     */
    public abstract int getStartModuleId();

    /**
     * Starts the app from its start module, as a new root; LauncherActivity calls this.
     *
     * @param link the link the app was launched with, or null. It is not used here; an app that
     *             opens links passes it on to its start module as arguments.
     */
    public void start(@Nullable Uri link) {
        moduleManager.startFirstModule(getStartModuleId(), null);
    }

    private ModuleManager createModuleManager() {
        Map<Integer, Module> modules = new LinkedHashMap<>();
        for (Module module : getModules()) {
            modules.put(module.getId(), module);
        }
        // The manager's own operator comes first, so beforeStart runs before a module is shown.
        ModuleManager manager = new ModuleManager(new Router<>(), modules);
        ActivityNavigationOperator operator = new ActivityNavigationOperator(this, containerActivityProvider);
        operator.addModuleHandler(new ContainerModuleHandler());
        operator.addModuleHandler(new SingleModuleHandler());
        manager.getRouter().addOperator(operator);
        return manager;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public ContainerActivityProvider getContainerActivityProvider() {
        return containerActivityProvider;
    }
}
