package com.elberex.core.services;

/**
 * The server answered with the maintenance code ({@link ErrorCodes#MAINTENANCE}).
 */
public class MaintenanceException extends Exception {

    /**
     * Carries no server code; the message is always the same.
     */
    public MaintenanceException() {
        super("Server maintenance");
    }
}
