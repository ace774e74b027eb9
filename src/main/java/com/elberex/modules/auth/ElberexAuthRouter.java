/*
 * Finishes a login by starting the main module, broadcasting and firing a login event, and
 * starting the reminder service, unless the core activity is already visible.
 */
package com.elberex.modules.auth;

import android.content.Intent;

import com.elberex.ElberexApp;
import com.elberex.authorization.AuthAndroidRouter;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.CoreEvents;
import com.elberex.modules.ModuleManager;
import com.elberex.reminder.ReminderService;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

public class ElberexAuthRouter extends AuthAndroidRouter {

    /**
     * Filled by setModuleManager; startMainModule dereferences it, so it has to be set before that
     * call.
     */
    private ModuleManager moduleManager;

    public ElberexAuthRouter(Router<Screen> router) {
        super(router);
    }

    @Override
    public void startMainModule() {
        // When the core activity is visible, nothing below runs: no module start, broadcast, event
        // or service.
        if (((ElberexApp) BaseApp.getApplication()).isCoreActivityVisible())
            return;
        moduleManager.startModule(43798, module.getArguments());

        BaseApp.getApplication().sendBroadcast(new Intent("com.elberex.login"));
        BaseApp.getApplication().getAppEventBus().fireEvent(new CoreEvents.Login());
        // Android can refuse to start a service with IllegalStateException; it is only printed, so
        // the login steps above stay done.
        try {
            BaseApp.getApplication().startService(new Intent(BaseApp.getApplication(), ReminderService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setModuleManager(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }
}
