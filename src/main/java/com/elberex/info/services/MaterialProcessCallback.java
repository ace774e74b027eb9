package com.elberex.info.services;

/**
 * Told when a sync has ended, to rebuild the materials list.
 */
public interface MaterialProcessCallback {
    /**
     * Takes no data. The listener rereads the materials itself after the sync.
     */
    void materialProcessCall();
}
