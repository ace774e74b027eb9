/*
 * Wraps one CertificatesStateHandler in a SyncFsm and turns each sync request into an RxJava
 * Single that runs on the io scheduler. The handler's listener completes the Single on success and
 * fails it on error. The subscriber then reports the outcome to the caller's UpdateListener. The
 * handler and the machine are created once and shared by every call, which is why claim decides
 * whether a new pass may start.
 */
package com.elberex.results.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.screens.certificates.CertificateProvider;
import com.elberex.core.screens.certificates.CertificatesApi;
import com.elberex.core.services.synchronization.SyncStateHandler;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the certificates' state machine; one sync at a time, a sync asked for meanwhile ends at
 * once.
 */
@Singleton
public class CertificatesSynchronizationService {

    private final CertificatesStateHandler stateHandler;
    private final SyncFsm<CertificateSyncState> syncFsm;

    @Inject
    public CertificatesSynchronizationService(AppEventBus bus, CertificateProvider provider, CertificatesApi api) {
        stateHandler = new CertificatesStateHandler(bus, provider, api);
        syncFsm = new SyncFsm<>(stateHandler);
    }

    public void sync(UpdateListener listener) {
        // claim fails while another pass holds the machine. The caller is still told the update
        // ended, so it is not left waiting.
        if (!syncFsm.claim()) {
            listener.onEndUpdate();
            return;
        }
        Single.create(subscriber -> {
                    // The listener is set inside the Single, just before process, so each pass
                    // reports to its own subscriber; it replaces the previous pass's listener.
                    stateHandler.setListener(new SyncStateHandler.Listener<CertificateSyncState>() {
                        @Override
                        public void onError(CertificateSyncState state, Exception exception) {
                            // RxJava rejects a null error, so a null exception is replaced with a
                            // generic one.
                            subscriber.onError(exception != null ? exception : new Exception("certificates sync failed"));
                        }

                        @Override
                        public void onComplete(CertificateSyncState result) {
                            subscriber.onSuccess(true);
                        }

                        @Override
                        public SyncFsm.SyncEvent onProgress(CertificateSyncState changes) {
                            // Each progress step answers ON_NEXT, whatever the changes hold.
                            return SyncFsm.SyncEvent.ON_NEXT;
                        }
                    });
                    // process runs on an io thread, because subscribeOn moves the whole create
                    // block there.
                    syncFsm.process();
                })
                .subscribeOn(Schedulers.io())
                .subscribe((o, e) -> {
                    if (e != null) {
                        // The Single's error is wrapped once more, so the listener receives an
                        // exception whose cause is the failure.
                        listener.onError(new Exception(e));
                    } else {
                        listener.onEndUpdate();
                    }
                });
    }
}
