package com.elberex.core.services.synchronization.fsm;

/**
 * Does the work of a state and names the next move; null ends the run.
 */
public interface StateHandler<PAYLOAD> {

    /**
     * The state is the FSM's current one; handlers branch on it to pick their step.
     */
    ProcessResult<PAYLOAD> handle(SyncFsmState state, PAYLOAD payload);
}
