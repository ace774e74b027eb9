package com.elberex.core.services.synchronization.fsm;

/**
 * Thrown by a send step when nothing needs to be received afterwards: the run ends as completed.
 */
public class SyncDoneException extends Exception {

    /**
     * Used for flow only; BaseStateHandler turns it into a completion, never an error.
     */
    public SyncDoneException() {
        super("Synchronization done");
    }
}
