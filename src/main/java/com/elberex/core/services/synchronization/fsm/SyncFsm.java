package com.elberex.core.services.synchronization.fsm;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a state machine by asking a StateHandler for the next event until it returns null, then
 * parks in WAITING with no payload.
 */
public class SyncFsm<PAYLOAD> {
    private final StateHandler<PAYLOAD> stateHandler;
    private SyncFsmState currentState;
    private PAYLOAD payload;
    private StateChangeListener listener;
    private boolean claimed;
    private final List<Runnable> doneWaiters = new ArrayList<>();

    public SyncFsm(StateHandler<PAYLOAD> stateHandler) {
        this.stateHandler = stateHandler;
        currentState = SyncFsmState.WAITING;
    }

    public void process() {
        final ProcessResult<PAYLOAD> result = stateHandler.handle(getCurrentState(), payload);
        if (result == null) {
            setState(SyncFsmState.WAITING, null);
            return;
        }

        // An event whose source state differs from the current state is rejected rather than
        // applied.
        if (result.event.from != getCurrentState())
            throw new IllegalArgumentException("Wrong event");

        setState(result.event.to, result.payload);
        // Recurses once per transition, so a long chain of events deepens the call stack.
        process();
    }

    public SyncFsmState getCurrentState() {
        return currentState;
    }

    private void setState(SyncFsmState state, PAYLOAD payload) {
        // The listener sees the old and new state before the field changes, so getCurrentState
        // still returns the previous state inside the callback.
        if (listener != null)
            listener.onStateChanged(this.currentState, state);
        this.currentState = state;
        this.payload = payload;
        if (state == SyncFsmState.WAITING)
            release();
    }

    /**
     * Claims the machine for one run before its process() starts on another thread: false while
     * another run is claimed or going on. The run's return to WAITING frees it.
     */
    public synchronized boolean claim() {
        if (claimed || currentState != SyncFsmState.WAITING)
            return false;
        return claimed = true;
    }

    private void release() {
        final List<Runnable> waiters;
        synchronized (this) {
            claimed = false;
            waiters = new ArrayList<>(doneWaiters);
            doneWaiters.clear();
        }
        for (Runnable waiter : waiters) {
            waiter.run();
        }
    }

    /**
     * Runs the waiter once, when the claimed run returns to WAITING, or at once when no run is
     * claimed; every waiter is kept, unlike the one state-change listener.
     */
    public void whenDone(Runnable waiter) {
        synchronized (this) {
            if (claimed) {
                doneWaiters.add(waiter);
                return;
            }
        }
        waiter.run();
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    public interface StateChangeListener {
        void onStateChanged(SyncFsmState previous, SyncFsmState current);
    }

    /**
     * A listener's answer after a step of the synchronization: go on, or cancel the run.
     */
    public enum SyncEvent {
        ON_NEXT,
        ON_CANCEL
    }
}
