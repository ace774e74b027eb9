/*
 * Bus listener that reacts only to IsNewChanged events whose module id equals its module's id. For
 * those it asks the module to recalculate and publish its new-material count; all other events are
 * ignored.
 */
package com.elberex.core.module;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

public class NewMaterialChangedListener implements AppEventListener {
    private final ElberexModule module;

    public NewMaterialChangedListener(ElberexModule module) {
        this.module = module;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.IsNewChanged) {
            CoreEvents.IsNewChanged e = (CoreEvents.IsNewChanged) event;
            if (e.getModuleId() == module.getId()) {
                module.refreshNewMaterialsCount();
            }
        }
    }
}
