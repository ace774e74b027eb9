/*
 * Runs one admin-channel synchronization pass on the RxJava io scheduler, through a SyncFsm built
 * around AdminChannelStateHandler. The outcome goes to the caller's UpdateListener and, as a
 * CoreEvents sync event, to the UI thread.
 */
package com.elberex.message_chat.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AdminChannelSyncService {

    private final SyncFsm<Object> syncFsm;

    private final AdminChannelStateHandler stateHandler;
    private final AppEventBus eventBus;

    @Inject
    public AdminChannelSyncService(AdminChannelStateHandler stateHandler, AppEventBus eventBus) {
        this.stateHandler = stateHandler;
        this.eventBus = eventBus;
        syncFsm = new SyncFsm<>(stateHandler);
    }

    public void sync(final UpdateListener listener) {
        // When claim() fails, the caller is told at once that the update ended, and neither
        // SyncSuccess nor SyncError is fired.
        if (!syncFsm.claim()) {
            listener.onEndUpdate();
            return;
        }
        final Single<String> observable = Single.create(emitter -> {
            // The handler's listener is replaced on every pass before process() runs, bridging its
            // callbacks into this Single. The isDisposed checks drop callbacks that arrive after
            // the Single has already finished.
            stateHandler.setListener(new UpdateListener() {

                @Override
                public void onEndUpdate() {
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess("");
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }

            });

            syncFsm.process();
        });

        // On failure SyncError fires before listener.onError; on success listener.onEndUpdate runs
        // before SyncSuccess. The emitted empty string is ignored.
        observable.subscribeOn(Schedulers.io()).subscribe((result, throwable) -> {
            if (throwable != null) {
                eventBus.fireEventOnUiThread(new CoreEvents.SyncError());
                listener.onError(new Exception(throwable));
            } else {
                listener.onEndUpdate();
                eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
            }
        });
    }
}
