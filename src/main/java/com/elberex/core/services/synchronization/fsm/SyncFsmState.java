package com.elberex.core.services.synchronization.fsm;

/**
 * States of a module synchronization. A run goes WAITING, SENDING, then RECEIVING_ALL (nothing
 * usable on the device) or RECEIVING_UPDATES, and back to WAITING; a failed step passes through
 * its HANDLING_*_ERRORS state on the way back.
 */
public enum SyncFsmState {
    /**
     * Idle state; each run starts here and ends here.
     */
    WAITING,
    SENDING,
    HANDLING_SEND_ERRORS,
    RECEIVING_ALL,
    RECEIVING_UPDATES,
    HANDLING_RECEIVE_ERRORS
}
