/*
 * Base screen module that links itself to its router on construction and registers its event
 * listeners on the shared event bus. The NewMaterialChangedListener from getModuleEventListener
 * calls refreshNewMaterialsCount for matching events. That method stores the recalculated count in
 * the module's NewMaterialCounterProvider and asks the drawer to update. beforeStart checks
 * availability with the application-wide ModuleAvailabilityProvider.
 */
package com.elberex.core.module;

import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ElberexModule<ROUTER extends RouterWrapper, ARGS extends ModuleArguments> extends ScreenModule<ROUTER, ARGS> {
    protected final Assembly assembly;
    protected final AppEventBus eventBus;
    protected final List<AppEventListener> moduleEventListeners;
    protected final NewMaterialCounterProvider newMaterialCounterProvider;

    public ElberexModule(ROUTER router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly);
        this.assembly = assembly;
        this.eventBus = eventBus;
        router.setModule(this);
        // getModuleEventListener is called from this constructor, so a subclass override runs
        // before the subclass's own fields are initialised and must not depend on them.
        moduleEventListeners = getModuleEventListener();
        for (AppEventListener listener : moduleEventListeners) {
            eventBus.addListener(listener);
        }
        newMaterialCounterProvider = new NewMaterialCounterProvider();
    }

    @Override
    public void beforeStart() {
        // A module reported as unavailable leads to a RestartNeeded event fired on the UI thread.
        if (!BaseApp.getApplication().getAssembly().getInstance(ModuleAvailabilityProvider.class).isModuleAvailable(this)) {
            eventBus.fireEventOnUiThread(new CoreEvents.RestartNeeded());
        }
    }

    /**
     * Overrides should keep the NewMaterialChangedListener from this list, or counts will no
     * longer refresh on IsNewChanged events.
     */
    protected List<AppEventListener> getModuleEventListener() {
        List<AppEventListener> listeners = new ArrayList<>();
        listeners.add(new NewMaterialChangedListener(this));
        return listeners;
    }

    public final void refreshNewMaterialsCount() {
        int newMaterials = recalculateNewMaterialsCount();
        newMaterialCounterProvider.set(newMaterials);
        eventBus.fireEventOnUiThread(new CoreEvents.UpdateDrawer());
    }

    public NewMaterialCounterProvider getNewMaterialCounterProvider() {
        return newMaterialCounterProvider;
    }

    /**
     * Default of zero; subclasses override this to supply the real count stored by
     * refreshNewMaterialsCount.
     */
    protected int recalculateNewMaterialsCount() {
        return 0;
    }
}
