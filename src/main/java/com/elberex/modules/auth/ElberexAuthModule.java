/*
 * Wires the authentication flow into the module system: the constructor wraps a new Router in an
 * ElberexAuthRouter, build and beforeStart do nothing, and setModuleManagerToRouter has to run
 * before the router starts the main module, since the router uses that manager there.
 */
package com.elberex.modules.auth;

import com.elberex.authorization.AuthModule;
import com.elberex.core.events.AppEventBus;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.router.Router;
import com.elberex.screens.assembly.Assembly;

public class ElberexAuthModule extends AuthModule<ElberexAuthRouter> {

    public ElberexAuthModule(Assembly assembly, AppEventBus eventBus) {
        super(new ElberexAuthRouter(new Router<>()), assembly, eventBus);
    }

    @Override
    public int getId() {
        // Fixed module id, returned unchanged.
        return 43770;
    }

    @Override
    public void build() {

    }

    @Override
    public void beforeStart() {

    }

    public void setModuleManagerToRouter(ModuleManager moduleManager) {
        this.getRouter().setModuleManager(moduleManager);
    }

    @Override
    public ModuleArguments getArguments() {
        return super.getArguments();
    }
}
