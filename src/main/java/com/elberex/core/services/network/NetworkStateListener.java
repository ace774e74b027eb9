/*
 * Callbacks a NetworkStateProvider sends when connectivity is gained or lost.
 */
package com.elberex.core.services.network;

public interface NetworkStateListener {

    void networkAvailable();

    void networkUnavailable();
}
