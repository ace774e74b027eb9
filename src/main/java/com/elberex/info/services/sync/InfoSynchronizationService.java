/*
 * Runs the info module's synchronization through a state machine and reports the outcome to
 * callers and to the app event bus. The constructor groups the providers into a
 * SynchronizationStorage, passes it to an InfoStateHandler, and wraps that handler in a SyncFsm.
 * Both public entry points first try to claim the machine. On success they set a listener on the
 * shared handler that turns its callbacks into a Single, then call process on an io thread.
 * inProgress and the waiting path only read the machine's current state.
 */
package com.elberex.info.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.data.providers.InfoSubCategoryStatisticProvider;
import com.elberex.info.services.api.InfoApiInteractorServiceInterface;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;

@Singleton
public class InfoSynchronizationService {

    private final Logger logger;
    private final InfoStateHandler stateHandler;
    private final SyncFsm<SyncState> syncFsm;
    private final NetworkStateProvider networkStateProvider;
    private final AppEventBus eventBus;

    @Inject
    public InfoSynchronizationService(AppEventBus eventBus,
                                      InfoApiInteractorServiceInterface iaisi,

                                      InfoCategoryProvider categoryProvider,
                                      InfoSubCategoryProvider subCategoryProvider,
                                      InfoMaterialProvider materialProvider,

                                      InfoCategoryStatisticProvider infoCategoryStatisticProvider,
                                      InfoSubCategoryStatisticProvider infoSubCategoryStatisticProvider,
                                      InfoMaterialStatisticProvider infoMaterialStatisticProvider,

                                      InfoDataCache dataCache,
                                      IsNewService isNewService,
                                      InfoIsNewProvider mInfoIsNewProvider,
                                      Logger logger,
                                      NetworkStateProvider networkStateProvider) {
        this.logger = logger;
        this.networkStateProvider = networkStateProvider;
        this.eventBus = eventBus;


        // The storage gets every provider plus the memory cache, and the handler gets it together
        // with the API interactor and the is-new service, so the handler reaches local data only
        // through this storage object.
        SynchronizationStorage synchronizationStorage = new SynchronizationStorage(
                categoryProvider,
                subCategoryProvider,
                materialProvider,
                infoCategoryStatisticProvider,
                infoSubCategoryStatisticProvider,
                infoMaterialStatisticProvider,
                dataCache,
                mInfoIsNewProvider
        );
        stateHandler = new InfoStateHandler(
                eventBus, synchronizationStorage, iaisi,isNewService
        );

        syncFsm = new SyncFsm<>(stateHandler);
    }

    public void sync(UpdateListener updateListener) {
        // When the machine cannot be claimed, the caller gets onEndUpdate at once, without waiting
        // for the running sync to finish; syncAndWaitOnMainThread waits in that case instead.
        if (!syncFsm.claim()) {
            logger.info("Synchronization cancelled");
            updateListener.onEndUpdate();
            return;
        }

        // The Single turns the handler's callback pair into one success or error, and the
        // isDisposed checks stop a result from being sent to a subscriber that has already gone.
        Single<String> syncSingle = Single.create(emitter -> {
            UpdateListener forwardListener = new UpdateListener() {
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
            };

            // Устанавливаем forwardListener для Handler
            stateHandler.setListener(forwardListener);
            // process is called only after the listener is set, so the handler's end or error
            // callback for this run reaches this emitter.
            syncFsm.process();
        });

        // There is no observeOn here, so the subscriber runs on whichever thread the handler calls
        // the listener from; the events are therefore sent through fireEventOnUiThread.
        syncSingle
                .subscribeOn(Schedulers.io())
                .subscribe((res, err) -> {
                    if (err != null) {
                        eventBus.fireEventOnUiThread(new CoreEvents.SyncError());
                        // The original throwable is wrapped in a new Exception, because the
                        // listener accepts only Exception.
                        updateListener.onError(new Exception(err));
                    } else {
                        // On success the caller is told first, then SyncSuccess and IsNewChanged
                        // are fired in that order.
                        updateListener.onEndUpdate();
                        eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
                        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43781));
                    }
                });
    }


    /**
     * The network is checked before the claim, so when offline the caller gets an error even if a
     * sync is already running. When the machine is already claimed, the caller waits for that run
     * instead of failing.
     */
    public void syncAndWaitOnMainThread(UpdateListener updateListener) {
        if (!networkStateProvider.isConnected()) {
            updateListener.onError(new Exception("network unavailable"));
            return;
        }
        if (!syncFsm.claim()) {
            waitForSyncDone(updateListener);
            return;
        }
        Single.create(emitter -> {
            UpdateListener forwardListener = new UpdateListener() {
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
            };
            stateHandler.setListener(forwardListener);
            syncFsm.process();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((res, err) -> {
            if (err != null) {
                updateListener.onError(new Exception(err));
            } else if (syncFsm.getCurrentState() != SyncFsmState.WAITING) {
                //случ. вызвали sync
                waitForSyncDone(updateListener);
            } else {
                // A final state of WAITING means this run ended cleanly. onEndUpdate is posted
                // again through scheduleDirect, so it runs in a later main-thread turn and not
                // inline inside this subscriber.
                runOnUiThread(updateListener::onEndUpdate);
            }
        });
    }

    /**
     * Every waiting caller gets onEndUpdate once, when the running sync returns to WAITING.
     */
    private void waitForSyncDone(UpdateListener updateListener) {
        syncFsm.whenDone(() -> runOnUiThread(updateListener::onEndUpdate));
    }

    /**
     * scheduleDirect on the Android main-thread scheduler posts the runnable and returns at once,
     * even when it is called from the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(
                runnable
        );
    }

    /**
     * Reports true for every state other than WAITING, including the time between a successful
     * claim and the end of the run.
     */
    public boolean inProgress() {
        return syncFsm.getCurrentState() != SyncFsmState.WAITING;
    }
}
