/*
 * Answers connectivity questions from the active network and tells registered listeners when the
 * connected state flips. Adding the first listener records the current state and registers a
 * connectivity receiver. Removing the last listener unregisters that receiver. Each broadcast runs
 * onNetworkChanged, which compares the new state against the recorded one.
 */
package com.elberex.core.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.core.services.network.NetworkStateProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the state from the ConnectivityManager. The connectivity broadcast is listened to only
 * while at least one listener is registered, and listeners hear only real changes of the
 * connected state.
 */
public class NetworkStateManager implements NetworkStateProvider {

    private final Context context;
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;
    /**
     * The connected state last seen. It is set when the receiver is registered and after each
     * change that is reported.
     */
    private boolean lastConnected;

    public NetworkStateManager(Context context) {
        // The application context is kept when there is one, so the receiver is not bound to the
        // lifetime of a passed-in activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isConnectedWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean isConnectedMobile() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public synchronized void addListener(NetworkStateListener listener) {
        // Null listeners and listeners already in the list are ignored, so a listener hears each
        // change once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            // The state is taken before registering. For example, if the network is connected now
            // and still connected at the first broadcast, no callback fires.
            lastConnected = isConnected();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public synchronized void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
        // The receiver is unregistered only once the list is empty. Removing an unknown listener
        // leaves the receiver in place.
        if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    void onNetworkChanged() {
        boolean connected = isConnected();
        if (connected == lastConnected) {
            return;
        }
        lastConnected = connected;
        for (NetworkStateListener listener : listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
