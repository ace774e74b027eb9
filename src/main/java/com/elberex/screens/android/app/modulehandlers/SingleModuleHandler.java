/*
 * Opens a separate ModuleActivity when navigation sets a new root module that is not a
 * ContainerModule. attachContext must run before handle, because the context used to start the
 * activity is set only there.
 */
package com.elberex.screens.android.app.modulehandlers;

import android.content.Context;
import android.content.Intent;

import com.elberex.modules.ContainerModule;
import com.elberex.modules.Module;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.app.operators.ActivityNavigationOperator;

public class SingleModuleHandler implements ActivityNavigationOperator.ModuleHandler {

    private Context context;

    @Override
    public boolean canHandleModuleNavigation(NavigationKey key, Module module, NavigationState<Module> newState) {
        // isAssignableFrom also rejects subclasses of ContainerModule, so any container-type
        // module is declined here.
        return NavigationKey.NewRoot.equals(key) && !ContainerModule.class.isAssignableFrom(module.getClass());
    }

    @Override
    public void handle(NavigationKey key, Module module, NavigationState<Module> newState) {
        Intent intent = new Intent(context, ModuleActivity.class);
        intent.putExtra("module_id", module.getId());
        // NEW_TASK lets the activity start from a context that is not itself an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }
}
