package com.elberex.screens.android.module;

import com.elberex.modules.ContainerModule;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.activity.ContainerActivity;

/**
 * Container module shown by its own {@link ContainerActivity}: the activity lists the modules of
 * {@link #getModules()} in its menu and shows them one at a time.
 */
public abstract class AndroidContainerModule<ARGS extends ModuleArguments> implements ContainerModule {

    /**
     * This stays null until setArguments is called.
     */
    private ARGS arguments;

    /**
     * ContainerModuleHandler starts this class for the module.
     */
    public abstract Class<? extends ContainerActivity> getContainerActivityClass();

    /**
     * Called by the container activity once it is ready; opens the start module inside it.
     */
    public void startFirstModule(ModuleManager moduleManager) {
        moduleManager.forwardModule(getStartModuleId());
    }

    /**
     * Unchecked cast: arguments of another type fail only where getArguments' result is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setArguments(ModuleArguments arguments) {
        // A null argument passes the cast and is stored as null.
        this.arguments = (ARGS) arguments;
    }

    public ARGS getArguments() {
        return arguments;
    }
}
