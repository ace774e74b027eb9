package com.elberex.core.services.network;

/**
 * Current network state, with listeners told when the network comes and goes.
 */
public interface NetworkStateProvider {

    boolean isConnected();

    boolean isConnectedWifi();

    boolean isConnectedMobile();

    /**
     * An added listener hears of later changes; read the present state with isConnected.
     */
    void addListener(NetworkStateListener listener);

    void removeListener(NetworkStateListener listener);
}
