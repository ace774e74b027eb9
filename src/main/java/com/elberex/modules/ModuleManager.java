/*
 * Holds the registry of modules keyed by id and moves between them through a Router. The
 * constructor attaches a ModuleNavigationOperator to the router and calls build on every
 * registered module. Each navigation method looks the module up, stores the arguments on it, and
 * then hands it to the router as a new root, a forward push or a replacement; the first module
 * instead goes through a StartModule command.
 */
package com.elberex.modules;

import com.elberex.router.Router;
import com.elberex.router.StackEntry;
import com.elberex.router.commands.StartModule;
import com.elberex.router.navigation.Navigation;

import java.util.Map;

import javax.annotation.Nonnull;

public class ModuleManager {

    @Nonnull
    private final Router<Module> router;

    @Nonnull
    private final Map<Integer, Module> modules;

    public ModuleManager(Router<Module> router, @Nonnull Map<Integer, Module> modules) {
        this.router = router;
        // The operator is attached before any navigation can take place.
        this.router.addOperator(new ModuleNavigationOperator());

        this.modules = modules;

        for (Module module : this.modules.values()) {
            module.build();
        }
    }

    public void startFirstModule(int id, ModuleArguments moduleArguments) {
        Module module = modules.get(id);

        // An id that is not in the map throws, as it does in every method below that takes an id.
        if (module == null) {
            throw new IllegalArgumentException("No such module with id " + id);
        }

        // Arguments are set before routing, so the module already holds them when the router acts
        // on it.
        module.setArguments(moduleArguments);

        StartModule command = new StartModule(this);

        router.applyCommand(command, new Navigation<>(new StackEntry<>(module)));
    }

    /**
     * The one-argument forms pass null, which overwrites any arguments the module held before.
     */
    public void startModule(int id) {
        startModule(id, null);
    }

    public void forwardModule(int id) {
        forwardModule(id, null);
    }

    public void replaceModule(int id) {
        replaceModule(id, null);
    }

    public void startModule(int id, ModuleArguments moduleArguments) {
        Module module = modules.get(id);
        if (module == null) {
            throw new IllegalArgumentException("No such module with id " + id);
        }

        module.setArguments(moduleArguments);
        router.setNewRoot(module);
    }

    public void forwardModule(int id, ModuleArguments moduleArguments) {
        Module module = modules.get(id);
        if (module == null) {
            throw new IllegalArgumentException("No such module with id " + id);
        }

        module.setArguments(moduleArguments);
        router.forward(module);
    }

    public void replaceModule(int id, ModuleArguments moduleArguments) {
        Module module = modules.get(id);
        if (module == null) {
            throw new IllegalArgumentException("No such module with id " + id);
        }

        module.setArguments(moduleArguments);
        router.replace(module);
    }

    public void back() {
        router.back();
    }

    /**
     * Returns the live map, not a copy; MainModule reads modules from it by id.
     */
    public Map<Integer, Module> getModules() {
        return modules;
    }

    public Router<Module> getRouter() {
        return router;
    }
}
