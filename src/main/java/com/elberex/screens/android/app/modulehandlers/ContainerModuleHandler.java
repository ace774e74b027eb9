package com.elberex.screens.android.app.modulehandlers;

import android.content.Context;
import android.content.Intent;

import com.elberex.modules.Module;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.app.operators.ActivityNavigationOperator;
import com.elberex.screens.android.module.AndroidContainerModule;

/**
 * Starts a container module that becomes the new root in its container activity, in place of every
 * activity the app shows.
 */
public class ContainerModuleHandler implements ActivityNavigationOperator.ModuleHandler {

    /**
     * This stays null until attachContext, and handle uses it.
     */
    private Context context;

    @Override
    public boolean canHandleModuleNavigation(NavigationKey key, Module module, NavigationState<Module> newState) {
        // Only a NewRoot navigation to a container module is accepted here. Other navigations go
        // to the next handler or to the operator's own handling.
        return NavigationKey.NewRoot.equals(key) && module instanceof AndroidContainerModule;
    }

    @Override
    public void handle(NavigationKey key, Module module, NavigationState<Module> newState) {
        Intent intent = new Intent(context, ((AndroidContainerModule) module).getContainerActivityClass());
        intent.putExtra(ModuleActivity.EXTRA_MODULE_ID, module.getId());
        // CLEAR_TASK drops the activities of the modules before, e.g. the sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK also lets a context that is not an activity, such as the application's, start
        // an activity.
        context.startActivity(intent);
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }
}
