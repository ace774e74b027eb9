package com.elberex.core.data;

/**
 * A rating as the server lists it.
 */
public class RatingsDto {
    /**
     * Only the id is read from each rating entry.
     */
    public int id;
}
