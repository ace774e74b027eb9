package com.elberex.core.services.synchronization.fsm;

/**
 * The move a {@link StateHandler} asks for and the payload to carry into the next state.
 */
public class ProcessResult<PAYLOAD> {

    /**
     * The transition's from state is the state that produced this result.
     */
    public final SyncTransition event;
    public final PAYLOAD payload;

    public ProcessResult(SyncTransition event, PAYLOAD payload) {
        this.event = event;
        this.payload = payload;
    }
}
