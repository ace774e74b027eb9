package com.elberex.core.services.synchronization.tasks;

/**
 * A unit of the full synchronization, run on a worker thread by {@link #load()}; afterwards it
 * holds either its result or the error that stopped it.
 */
public abstract class Task<R> {

    private R result;
    private Throwable error;

    public abstract String getName();

    /**
     * Runs the work and blocks until it is done. Never throws; failures end up in
     * {@link #getError()}.
     */
    public final void load() {
        try {
            result = run();
        } catch (Throwable e) {
            error = e;
        }
    }

    protected abstract R run() throws Exception;

    public R getResult() {
        // Null until load() has run, and stays null after a failure.
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
