package com.elberex.core.services.synchronization;

/**
 * Result of one module's synchronization.
 */
public interface UpdateListener {

    /**
     * Exactly one of onEndUpdate and onError is expected per synchronization.
     */
    void onEndUpdate();

    void onError(Exception e);

    /**
     * Percentage of the steps done so far; optional.
     */
    default void onUpdateProgress(int progress) {
    }
}
