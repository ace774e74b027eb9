package com.elberex.screens.android.app.operators;

import android.content.Context;

import com.elberex.modules.Module;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.ContainerActivityProvider;
import com.elberex.screens.android.app.activity.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the modules the module router navigates to. The first handler that accepts a navigation
 * handles it, typically by starting an activity; otherwise a screen module forwarded or replaced to
 * is shown in the current container activity, if there is one. Going back between modules is left
 * to the container activity, which steps back itself.
 */
public class ActivityNavigationOperator implements NavigationOperator<Module> {

    private final Context context;
    private final ContainerActivityProvider containerActivityProvider;
    private final List<ModuleHandler> moduleHandlers = new ArrayList<>();

    public ActivityNavigationOperator(Context context, ContainerActivityProvider containerActivityProvider) {
        this.context = context;
        this.containerActivityProvider = containerActivityProvider;
    }

    /**
     * Handlers are asked in the order they were added.
     */
    public void addModuleHandler(ModuleHandler moduleHandler) {
        // The context is attached before the handler is added, so it is there by the time the
        // handler is asked.
        moduleHandler.attachContext(context);
        moduleHandlers.add(moduleHandler);
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Module> state, Navigation<Module> navigation) {
        // The container activity steps back itself, and a navigation without an entry has nothing
        // to show. Both count as handled.
        if (key == NavigationKey.Back || key == NavigationKey.BackToMark || navigation.getEntry() == null) {
            return NavigationResult.Ok;
        }
        final Module module = navigation.getEntry().getItem();
        // Only the first handler that accepts runs, and the container activity is then left
        // untouched.
        for (ModuleHandler moduleHandler : moduleHandlers) {
            if (moduleHandler.canHandleModuleNavigation(key, module, state)) {
                moduleHandler.handle(key, module, state);
                return NavigationResult.Ok;
            }
        }
        // With no current container activity, or for a module that is not a screen module, nothing
        // is shown, and Ok is still returned.
        final ContainerActivity activity = containerActivityProvider.get();
        if (activity != null && module instanceof ScreenModule) {
            // Any other key leaves the activity as it is, e.g. a NewRoot that no handler accepted.
            if (key == NavigationKey.Replace) {
                activity.replaceModule((ScreenModule) module);
            } else if (key == NavigationKey.Forward) {
                activity.startModule((ScreenModule) module);
            }
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Module> state) {
        // Activities keep showing what they show.
    }

    /**
     * Shows a module in its own way, e.g. in an activity of its own.
     */
    public interface ModuleHandler {

        /**
         * @param newState the module router's state, still before the navigation
         */
        boolean canHandleModuleNavigation(NavigationKey key, Module module, NavigationState<Module> newState);

        void handle(NavigationKey key, Module module, NavigationState<Module> newState);

        /**
         * Gives the handler the application context before it handles anything.
         */
        void attachContext(Context context);
    }
}
