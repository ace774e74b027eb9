package com.elberex.core.services.synchronization.tasks;

/**
 * Receives each task's outcome; exactly one of result and error is meaningful.
 */
public interface TaskResultHandler<R> {

    /**
     * Check error first: a failed Task leaves its result null.
     */
    void handle(R result, Throwable error);
}
