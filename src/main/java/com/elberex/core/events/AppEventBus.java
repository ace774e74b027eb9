/*
 * Contract for firing app events, directly or on the UI thread, and managing their listeners.
 */
package com.elberex.core.events;

public interface AppEventBus {

    void fireEvent(AppEvent event);

    void fireEventOnUiThread(AppEvent event);

    void addListener(AppEventListener listener);

    void removeListener(AppEventListener listener);

    void removeAllListener();
}
