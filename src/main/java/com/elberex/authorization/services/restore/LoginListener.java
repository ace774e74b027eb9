package com.elberex.authorization.services.restore;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

/**
 * Tells the restore state that a user signed in, so the codes and inputs of an unfinished
 * password recovery are wiped.
 */
public class LoginListener implements AppEventListener {

    private final RestoreResourceManager resourceManager;

    public LoginListener(RestoreResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public void onEvent(AppEvent event) {
        // Only CoreEvents.Login, or a subclass of it, reaches userLoggedIn; every other event is
        // ignored.
        if (event instanceof CoreEvents.Login) {
            resourceManager.userLoggedIn();
        }
    }
}
