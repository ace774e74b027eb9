package com.elberex.router.commands;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationResult;

/**
 * Starts the first module as a new root, like SetRoot, but only a module the manager owns.
 */
public class StartModule extends SetRoot<Module> {

    private final ModuleManager moduleManager;

    public StartModule(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    @Override
    public NavigationResult checkNavigation(Navigation<Module> navigation) {
        if (navigation.getEntry() == null) {
            return NavigationResult.Stop;
        }

        Module module = navigation.getEntry().getItem();

        if (module == null || moduleManager.getModules().get(module.getId()) != module) {
            return NavigationResult.Stop;
        }
        return NavigationResult.Ok;
    }
}
