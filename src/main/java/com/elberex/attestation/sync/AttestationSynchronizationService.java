/*
 * Runs one attestation sync at a time through a SyncFsm, whose states drive an
 * AttestationStateHandler built over a SyncStorage of all the attestation providers. Both entry
 * points first claim the FSM. A caller that cannot claim it either returns at once (sync) or is
 * queued until the running sync ends (syncAndWaitOnMainThread). A claimed run installs a listener
 * on the handler that turns its completion into an RxJava Single, then calls process() on an io
 * thread. sync also chains the competencies sync and posts bus events, while the waiting variant
 * delivers its result on the main thread.
 */
package com.elberex.attestation.sync;

import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.data.providers.test.TestLevelProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.data.services.AttestationRetrofitInteractorServiceInterface;
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.isnew.IsCheckedService;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AttestationSynchronizationService {
    /**
     * Shared by both entry points: claim() decides which caller runs a sync, and getCurrentState()
     * reports whether one is still running.
     */
    private final SyncFsm<SyncState> syncFsm;
    /**
     * Holds the listener that the handler reports to; each claimed run replaces it before calling
     * process().
     */
    private final AttestationStateHandler stateHandler;
    private final AppEventBus eventBus;
    private final NetworkStateProvider networkStateProvider;
    private final CompetenciesSynchronizationService competenciesSynchronizationService;

    @Inject
    public AttestationSynchronizationService(final AppEventBus eventBus,
                                             final TestLevelProvider testLevelProvider,
                                             final TestProvider testProvider,
                                             final TestQuestionProvider testQuestionProvider,
                                             final TestStatisticProvider testStatisticProvider,
                                             final InterviewLevelProvider interviewLevelProvider,
                                             final InterviewProvider interviewProvider,
                                             final InterviewQuestionProvider interviewQuestionProvider,
                                             final InterviewStatisticProvider interviewStatisticProvider,
                                             final AttestationIsNewProvider isNewProvider,
                                             final IsNewService isNewService,
                                             final AttestationIsCheckedProvider isCheckedProvider,
                                             final AttestationRetrofitInteractorServiceInterface retrofitInteractorService,
                                             final NetworkStateProvider networkStateProvider,
                                             final CompetenciesSynchronizationService competenciesSynchronizationService,
                                             final IsCheckedService isCheckedService) {

        this.networkStateProvider = networkStateProvider;
        this.competenciesSynchronizationService = competenciesSynchronizationService;
        // The storage is handed to the state handler; this class never uses it directly.
        final SyncStorage storage = new SyncStorage(testLevelProvider,
                testProvider,
                testQuestionProvider,
                testStatisticProvider,
                interviewLevelProvider,
                interviewProvider,
                interviewQuestionProvider,
                interviewStatisticProvider,
                isNewProvider,
                isCheckedProvider);

        this.eventBus = eventBus;

        stateHandler = new AttestationStateHandler(eventBus, storage, retrofitInteractorService, isNewService, isCheckedService);
        syncFsm = new SyncFsm<>(stateHandler);
    }

    /**
     * True while a sync started from either entry point has moved the FSM out of WAITING.
     */
    public boolean inProgress() {
        return syncFsm.getCurrentState() != SyncFsmState.WAITING;
    }

    /**
     * No observeOn is applied here, so the listener is called on whichever thread emits the
     * result. Competencies are synced only after the attestation part succeeds.
     */
    public void sync(final UpdateListener listener) {
        // Another sync already holds the FSM, so the caller is told the update ended at once,
        // without waiting for that run.
        if (!syncFsm.claim()) {
            listener.onEndUpdate();
            return;
        }

        Single
                .create((SingleOnSubscribe<Object>) emitter -> {
                    // Installed before process() so that the handler's completion or error reaches
                    // this emitter. The isDisposed checks drop results that arrive after the
                    // Single has already finished or been disposed.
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
                })
                .flatMap(o -> Single.create(emitter -> competenciesSynchronizationService.sync(new UpdateListener() {
                    @Override
                    public void onEndUpdate() {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(ex);
                        }
                    }
                })))
                .subscribeOn(Schedulers.io())
                .subscribe(new BiConsumer<Object, Throwable>() {
                    @Override
                    public void accept(Object o, Throwable throwable) {
                        if (throwable != null) {
                            // Only I/O failures are broadcast as SyncError. Every failure still
                            // reaches the listener, wrapped so that the original is the cause.
                            if (throwable instanceof IOException) {
                                eventBus.fireEventOnUiThread(new CoreEvents.SyncError());
                            }
                            listener.onError(new Exception(throwable));
                        } else {
                            // The listener hears of success before the SyncSuccess event is posted
                            // to the UI thread.
                            listener.onEndUpdate();
                            eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
                        }
                    }
                });
    }

    /**
     * Unlike sync, this checks the network first, queues callers behind a running sync instead of
     * returning at once, skips the competencies step and fires no bus events.
     */
    public void syncAndWaitOnMainThread(final UpdateListener listener) {
        if (!networkStateProvider.isConnected()) {
            // Reported before claiming the FSM, so an offline call never starts a sync or waits
            // for one.
            listener.onError(new Exception("network unavailable"));
            return;
        }
        if (!syncFsm.claim()) {
            waitForSyncDone(listener);
            return;
        }

        Single
                .create(emitter -> {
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
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o, throwable) -> {
                    if (throwable != null) {
                        listener.onError(new Exception(throwable));
                    } else {
                        // The handler can report success while the FSM has not yet returned to
                        // WAITING; in that case the end is signalled through whenDone rather than
                        // immediately.
                        if (syncFsm.getCurrentState() != SyncFsmState.WAITING) {
                            waitForSyncDone(listener);
                        } else {
                            runOnUiThread(listener::onEndUpdate);
                        }
                    }

                });
    }

    private void waitForSyncDone(UpdateListener listener) {
        // Every waiting caller is told once, when the running sync returns to WAITING.
        syncFsm.whenDone(() -> runOnUiThread(listener::onEndUpdate));
    }

    /**
     * scheduleDirect posts the runnable onto the Android main thread without a subscription, so
     * callbacks run there even when triggered from an io thread.
     */
    private void runOnUiThread(Runnable run) {
        AndroidSchedulers.mainThread().scheduleDirect(run);
    }
}
