package com.elberex.core.events;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Bus of its own for the screens of a team member's badges, so their refresh events do not reach
 * the app-wide listeners. One instance is shared by every screen.
 */
@Singleton
public class MyTeamEventBus extends AndroidAppEventBus {

    /**
     * Singleton, so every team screen posts to and listens on the same bus.
     */
    @Inject
    public MyTeamEventBus(Context context) {
        super(context);
    }
}
