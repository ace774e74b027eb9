package com.elberex.core.services.synchronization.fsm;

/**
 * The moves a {@link SyncFsm} can make; a run ends by returning to WAITING without a transition.
 */
public enum SyncTransition {
    /**
     * Only SENDING branches three ways. Receive states lead only to error handling, and success
     * there ends the run.
     */
    START(SyncFsmState.WAITING, SyncFsmState.SENDING),
    SEND_FAILED(SyncFsmState.SENDING, SyncFsmState.HANDLING_SEND_ERRORS),
    RECEIVE_ALL(SyncFsmState.SENDING, SyncFsmState.RECEIVING_ALL),
    RECEIVE_UPDATES(SyncFsmState.SENDING, SyncFsmState.RECEIVING_UPDATES),
    RECEIVE_ALL_FAILED(SyncFsmState.RECEIVING_ALL, SyncFsmState.HANDLING_RECEIVE_ERRORS),
    RECEIVE_UPDATES_FAILED(SyncFsmState.RECEIVING_UPDATES, SyncFsmState.HANDLING_RECEIVE_ERRORS);

    public final SyncFsmState from;
    public final SyncFsmState to;

    SyncTransition(SyncFsmState from, SyncFsmState to) {
        this.from = from;
        this.to = to;
    }
}
