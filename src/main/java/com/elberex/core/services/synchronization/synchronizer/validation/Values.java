package com.elberex.core.services.synchronization.synchronizer.validation;

/**
 * Initial values of server object fields that tell "not sent" apart from any real value.
 */
public final class Values {

    /**
     * A real field value equal to MIN_VALUE is treated as not sent.
     */
    public static final int DEFAULT_INT = Integer.MIN_VALUE;
    public static final long DEFAULT_LONG = Long.MIN_VALUE;

    private Values() {
    }
}
