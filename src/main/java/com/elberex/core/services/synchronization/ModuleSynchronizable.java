package com.elberex.core.services.synchronization;

import com.elberex.downloadable.Downloadable;

import java.util.List;

/**
 * A module that keeps server data on the device.
 */
public interface ModuleSynchronizable {

    /**
     * Brings the module's data up to date and reports once to the listener.
     */
    void syncData(UpdateListener listener) throws InterruptedException;

    /**
     * Files the full synchronization downloads ahead of use; null or empty for none.
     */
    List<? extends Downloadable> getDataForPreload();
}
