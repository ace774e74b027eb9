package com.elberex.core.services;

/**
 * The server answered with an error code. {@link #shouldStopSync()} tells a running
 * synchronization to stop instead of going on with the next module.
 */
public class UpdateException extends Exception {

    private final int errorCode;
    private final boolean stopSync;

    /**
     * The code and the stop flag never change after construction.
     */
    public UpdateException(String message, int errorCode, boolean stopSync) {
        super(message);
        this.errorCode = errorCode;
        this.stopSync = stopSync;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean shouldStopSync() {
        return stopSync;
    }
}
