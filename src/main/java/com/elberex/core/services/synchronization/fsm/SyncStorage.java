package com.elberex.core.services.synchronization.fsm;

/**
 * The device side of a module synchronization.
 */
public interface SyncStorage {

    /**
     * True when nothing usable is stored, so everything must be received again.
     */
    boolean isEmpty();
}
