package com.elberex.core.services.synchronization;

/**
 * For callers that start a synchronization and don't wait for its result.
 */
public class EmptyUpdateListener implements UpdateListener {

    @Override
    public void onEndUpdate() {
    }

    @Override
    public void onError(Exception e) {
    }
}
