/*
 * Runs the learn module's data synchronization through a SyncFsm driven by a LearnStateHandler,
 * and reports the outcome to callers through UpdateListener callbacks. A caller that wins
 * syncFsm.claim() installs a listener on the shared state handler and then calls process() on an
 * io thread. The handler's end or error callback completes an RxJava Single. sync reports the
 * result on the io thread and fires bus events. syncAndWaitOnMainThread reports on the main thread
 * and lets callers that lose the claim wait until the machine returns to WAITING.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;
import com.elberex.learn.services.api.LearnApiInteractorService;
import com.elberex.learn.utils.LearnConstants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;

@Singleton
public class LearnSynchronizationService {

    private final Logger logger;
    private final NetworkStateProvider networkStateProvider;
    private final AppEventBus eventBus;
    /**
     * Built once in the constructor and shared by the state machine and both sync methods; each
     * claimed sync replaces its listener, so only the latest caller's emitter receives the
     * handler's callbacks.
     */
    private LearnStateHandler stateHandler;
    private SyncFsm<SyncState> syncFsm;

    @Inject
    public LearnSynchronizationService(AppEventBus eventBus,
                                       LearnApiInteractorService apiService,
                                       LearnSyncStorage storage,
                                       IsNewService isNewService,
                                       DTOConverter dtoConverter,
                                       Logger logger,
                                       NetworkStateProvider networkStateProvider) {
        this.logger = logger;
        this.networkStateProvider = networkStateProvider;
        this.eventBus = eventBus;
        stateHandler = new LearnStateHandler(eventBus, storage, apiService, dtoConverter, logger, isNewService);
        syncFsm = new SyncFsm<>(stateHandler);
    }

    public void sync(final UpdateListener listener) {
        // When the claim fails the caller still gets onEndUpdate, not an error, delivered on an io
        // thread, and no bus event is fired.
        if (!syncFsm.claim()) {
            logger.info("Synchronization cancelled");
            Single.just(true)
                    .subscribeOn(Schedulers.io())
                    .subscribe(o -> listener.onEndUpdate());
            return;
        }

        Single.create(e -> {
            // The listener must be set before process() so the handler's end or error reaches this
            // Single; the isDisposed checks drop callbacks that arrive after the subscription has
            // ended.
            stateHandler.setListener(new UpdateListener() {
                @Override
                public void onEndUpdate() {
                    if (!e.isDisposed()) {
                        e.onSuccess("");
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (!e.isDisposed()) {
                        e.onError(exception);
                    }
                }
            });
            syncFsm.process();
        }).subscribeOn(Schedulers.io())
                .subscribe((o, throwable) -> {
                    if (throwable != null) {
                        listener.onError(new Exception(throwable));

                        // An IOException cause fires SyncError, while any other failure fires
                        // SyncDone, even though the listener has already received onError.
                        if (throwable instanceof IOException) {
                            eventBus.fireEventOnUiThread(new CoreEvents.SyncError());
                        } else {
                            eventBus.fireEventOnUiThread(new CoreEvents.SyncDone());
                        }
                    } else {
                        listener.onEndUpdate();
                        // Only a successful sync fires SyncSuccess and then IsNewChanged for this
                        // module's id, in that order.
                        eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
                        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(LearnConstants.MODULE_ID));

                    }

                });
    }

    public void syncAndWaitOnMainThread(UpdateListener listener) {
        // Unlike sync, nothing is claimed while offline: the listener gets an error at once, on
        // the calling thread.
        if (!networkStateProvider.isConnected()) {
            listener.onError(new Exception("network unavailable"));
            return;
        }
        if (!syncFsm.claim()) {
            waitForSyncDone(listener);
        } else {
            Single.create(emitter -> {
                stateHandler.setListener(new UpdateListener() {
                    @Override
                    public void onEndUpdate() {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(exception);
                        }
                    }
                });
                syncFsm.process();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o, throwable) -> {
                        if (throwable != null) {
                            listener.onError(new Exception(throwable));
                        } else {
                            // the sync fsm is still busy: wait until it returns to WAITING
                            if (syncFsm.getCurrentState() != SyncFsmState.WAITING) {
                                waitForSyncDone(listener);
                            } else {
                                // Handed to the main-thread scheduler rather than called directly,
                                // the same path waitForSyncDone uses.
                                runOnUiThread(listener::onEndUpdate);
                            }
                        }
                    });
        }
    }

    /**
     * Every waiting caller gets onEndUpdate once, when the running sync returns to WAITING.
     */
    private void waitForSyncDone(UpdateListener listener) {
        // Wrapping in runOnUiThread keeps delivery on the main thread, whatever thread whenDone
        // calls back on.
        syncFsm.whenDone(() -> runOnUiThread(listener::onEndUpdate));
    }

    private void runOnUiThread(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }


    public boolean inProgress() {
        // True in any state but WAITING.
        return syncFsm.getCurrentState() != SyncFsmState.WAITING;
    }
}
