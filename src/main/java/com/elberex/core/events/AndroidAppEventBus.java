/*
 * Delivers app events synchronously to a set of listeners, under a lock on the class object that
 * every instance shares. Before delivery, two flags drop repeats: a Logout while a logout is
 * already under way, and an AccessCodeNeeded while access-code input is still open. For example,
 * the sequence Logout, Logout, Login, Logout delivers the first, third and fourth events.
 */
package com.elberex.core.events;

import android.content.Context;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

public class AndroidAppEventBus implements AppEventBus {

    private final Context context;
    private boolean isLogoutInProcess;
    private boolean isAccessCodeInputInProcess;
    /**
     * Copy-on-write set: duplicate adds are ignored, and a listener may add or remove listeners
     * during dispatch without breaking the loop.
     */
    private Set<AppEventListener> eventListeners;

    @Inject
    public AndroidAppEventBus(Context context) {
        this.context = context;
        eventListeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public void fireEvent(AppEvent event) {
        synchronized (AndroidAppEventBus.class) {
            if (logoutHack(event)) {
                return;
            }

            if (needAccessHack(event)) {
                return;
            }

            for (AppEventListener listener : eventListeners) {
                listener.onEvent(event);
            }
        }
    }

    @Override
    public void fireEventOnUiThread(AppEvent event) {
        // Posts to the main looper, so delivery happens later on the UI thread, not before this
        // method returns.
        new Handler(context.getMainLooper()).post(() -> fireEvent(event));
    }

    @Override
    public void addListener(AppEventListener listener) {
        synchronized (AndroidAppEventBus.class) {
            eventListeners.add(listener);
        }
    }

    @Override
    public void removeListener(AppEventListener listener) {
        synchronized (AndroidAppEventBus.class) {
            eventListeners.remove(listener);
        }
    }

    @Override
    public void removeAllListener() {
        synchronized (AndroidAppEventBus.class) {
            eventListeners.clear();
        }
    }

    /**
     * Logout suppression: only a Login clears the flag.
     */
    private boolean logoutHack(AppEvent event) {
        if (event instanceof CoreEvents.Logout && isLogoutInProcess) {
            return true;
        }

        if (event instanceof CoreEvents.Logout) {
            isLogoutInProcess = true;
        }

        if (event instanceof CoreEvents.Login) {
            isLogoutInProcess = false;
        }

        return false;
    }

    private boolean needAccessHack(AppEvent event) {
        if (event instanceof CoreEvents.AccessCodeNeeded && isAccessCodeInputInProcess) {
            return true;
        }

        if (event instanceof CoreEvents.AccessCodeNeeded) {
            isAccessCodeInputInProcess = true;
        }

        // Either way of leaving access-code input re-arms the next AccessCodeNeeded.
        if (event instanceof CoreEvents.AccessCodeEntered || event instanceof CoreEvents.AccessCodeScreenExit) {
            isAccessCodeInputInProcess = false;
        }

        return false;
    }
}
