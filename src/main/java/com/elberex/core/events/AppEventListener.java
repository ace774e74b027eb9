package com.elberex.core.events;

/**
 * Receives the events of the buses it is added to.
 */
public interface AppEventListener {
    /**
     * Called with every event of the bus; check the event's class first.
     */
    void onEvent(AppEvent event);
}
