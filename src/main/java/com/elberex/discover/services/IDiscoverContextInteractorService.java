package com.elberex.discover.services;

import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.learn.services.LearnContextInteractorService;

/**
 * The platform operations of the discover module: those of the learn module, and listening to the
 * network state.
 */
public interface IDiscoverContextInteractorService extends LearnContextInteractorService {

    void addNetworkListener(NetworkStateListener networkStateListener);

    /**
     * Pass the same instance that was added.
     */
    void removeNetworkListener(NetworkStateListener networkStateListener);
}
