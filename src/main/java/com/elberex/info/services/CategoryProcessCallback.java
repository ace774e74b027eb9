package com.elberex.info.services;

/**
 * Told when the categories have been reloaded, to go on with the category that was tapped.
 */
public interface CategoryProcessCallback {
    /**
     * Runs only once the reload has finished, so the id can be looked up in the fresh categories.
     */
    void categoryProcessCall(int categoryId);
}
