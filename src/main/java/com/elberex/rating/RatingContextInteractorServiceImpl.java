/*
 * Adapts the injected network state provider to the rating module's own service interface, so
 * rating screens can ask isOnline without depending on the core network classes.
 */
package com.elberex.rating;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.rating.services.RatingContextInteractorService;

import javax.inject.Inject;

/**
 * Tells the rating screens whether the device is online.
 */
public class RatingContextInteractorServiceImpl implements RatingContextInteractorService {

    private final NetworkStateProvider networkStateProvider;

    @Inject
    public RatingContextInteractorServiceImpl(NetworkStateProvider networkStateProvider) {
        this.networkStateProvider = networkStateProvider;
    }

    @Override
    public boolean isOnline() {
        // The answer is read at the moment of the call and is never cached.
        return networkStateProvider.isConnected();
    }
}
