package com.elberex.core.services;

/**
 * A request that failed before a server answer could be read: a transport error, an empty body,
 * or an error body that carries no server error code.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    /**
     * Keeps the transport error as the cause.
     */
    public RequestException(Throwable cause) {
        super(cause);
    }
}
