package com.elberex.core.services.synchronization;

/**
 * Progress of the full synchronization of all modules: onStart, onProgress updates, then one
 * onComplete or onError.
 */
public interface SyncProgressListener {

    void onStart();

    /**
     * May come any number of times between onStart and the final call.
     */
    void onProgress(SyncState syncState);

    void onComplete();

    void onError(Exception e);
}
