package com.elberex.core.services.synchronization;

import com.elberex.core.services.synchronization.fsm.SyncFsm;

/**
 * Something that runs a synchronization step by step and reports to one listener.
 */
public interface SyncStateHandler<PAYLOAD> {

    /**
     * BaseStateHandler keeps a single listener; a later call replaces the earlier one.
     */
    void setListener(Listener<PAYLOAD> listener);

    interface Listener<PAYLOAD> {

        /**
         * After each step that succeeded; {@link SyncFsm.SyncEvent#ON_NEXT} goes on, anything else
         * cancels the synchronization.
         */
        SyncFsm.SyncEvent onProgress(PAYLOAD payload);

        void onComplete(PAYLOAD result);

        /**
         * In BaseStateHandler the payload comes from the HANDLING_*_ERRORS step.
         */
        void onError(PAYLOAD payload, Exception exception);
    }
}
