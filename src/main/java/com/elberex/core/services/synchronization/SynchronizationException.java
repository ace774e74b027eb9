package com.elberex.core.services.synchronization;

/**
 * The full synchronization ended with failed modules, or was stopped.
 */
public class SynchronizationException extends Exception {

    private final boolean shouldStopSync;

    public SynchronizationException(boolean shouldStopSync) {
        // The flag picks the message and tells callers whether to stop rather than carry on.
        super(shouldStopSync ? "Synchronization stopped" : "Some modules were not synchronized");
        this.shouldStopSync = shouldStopSync;
    }

    public boolean shouldStopSync() {
        return shouldStopSync;
    }
}
