package com.elberex.rating.services;

/**
 * What the rating screens ask of the device.
 */
public interface RatingContextInteractorService {
    /**
     * Whether the device has a network connection at the moment of the call.
     */
    boolean isOnline();
}
