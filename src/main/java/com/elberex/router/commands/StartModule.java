package com.elberex.router.commands;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;

/**
 * Starts the first module of the ModuleManager as a new root, like SetRoot.
 */
public class StartModule extends SetRoot<Module> {

    private final ModuleManager moduleManager;

    public StartModule(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }
}
