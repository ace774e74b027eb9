package com.elberex.core.services.isnew;

/**
 * Called once the server accepted the ids, so they can be dropped on the device.
 */
public interface SendIsNewCompletionListener {

    /**
     * Runs on the background thread that sent the request, not the UI thread.
     */
    void onIdsSent();
}
