/*
 * Turns a module's listener-based synchronization into a blocking Task: run starts syncData, waits
 * on a one-count latch that either listener callback releases, and rethrows any recorded error so
 * Task.load stores it. The wait is capped at TIMEOUT_MINUTES, ten minutes.
 */
package com.elberex.core.services.synchronization.tasks;

import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Synchronizes one module and waits for its listener: the result is true when it ended without
 * error; a module error is the task's error. A missing module has nothing to do.
 */
public class SyncTask extends Task<Boolean> {

    static final long TIMEOUT_MINUTES = 10;

    private final ModuleSynchronizable module;

    public SyncTask(ModuleSynchronizable module) {
        this.module = module;
    }

    @Override
    public String getName() {
        return module != null ? module.getClass().getSimpleName() : "none";
    }

    @Override
    protected Boolean run() throws Exception {
        if (module == null) {
            return true;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // Holds the error reported on the listener's thread; it is set before the latch is
        // released, so the waiting thread sees it once await returns.
        final AtomicReference<Exception> error = new AtomicReference<>();
        module.syncData(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                latch.countDown();
            }

            @Override
            public void onError(Exception e) {
                // A null exception is replaced so the check below still sees a failure.
                error.set(e != null ? e : new Exception("Synchronization of " + getName() + " failed"));
                latch.countDown();
            }
        });
        if (!latch.await(TIMEOUT_MINUTES, TimeUnit.MINUTES)) {
            throw new TimeoutException("Synchronization of " + getName() + " did not end");
        }
        if (error.get() != null) {
            throw error.get();
        }
        return true;
    }
}
