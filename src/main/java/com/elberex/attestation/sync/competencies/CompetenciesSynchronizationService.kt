/*
 * Runs the competencies sync on a background thread and reports the result to an UpdateListener.
 * The constructor builds one storage, one state handler and one SyncFsm that every call shares.
 * Each run first checks that the module is available and then claims the FSM. The state handler's
 * listener is then bridged into an Rx Single, so the FSM's end or error becomes a single success
 * or failure. syncAndWaitOnMainThread also needs a network connection, and it delivers results on
 * the main thread. If a sync is already running, it waits for the FSM to return to WAITING and
 * then tries again.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncFsmState

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

class CompetenciesSynchronizationService @Inject constructor(
    val eventBus: AppEventBus,
    competenciesProvider: CompetenciesProvider,
    statisticProvider: CompetenciesTestStatisticProvider,
    val api: CompetenciesApiService,
    isNewService: IsNewService,
    isNewProvider: CompetenciesIsNewProvider,
    val networkStateProvider: NetworkStateProvider
) {

    /**
     * This is looked up from the application assembly instead of being injected, so it must be
     * registered there before this service is built.
     */
    private val moduleAvailabilityProvider = BaseApp.getApplication().getAssembly()
        .getInstance(ModuleAvailabilityProvider::class.java)

    val isNewProvider: CompetenciesIsNewProvider
    private val syncFsm: SyncFsm<CompetenciesSyncState>
    private val syncStorage: CompetenciesSyncStorage
    private val stateHandler: CompetenciesStateHandler

    init {
        this.isNewProvider = isNewProvider
        syncStorage = CompetenciesSyncStorage(
            competenciesProvider,
            statisticProvider,
            this.isNewProvider
        )
        // The handler and the FSM share the storage built just above, so state changes made by the
        // FSM act on the same providers.
        stateHandler = CompetenciesStateHandler(eventBus, syncStorage, api, isNewService)
        syncFsm = SyncFsm(stateHandler)
    }

    fun sync(listener: UpdateListener) {
        // 19032019 is the competencies module id
        if (!moduleAvailabilityProvider.isModuleAvailable(19032019)) {
            listener.onEndUpdate()
            return
        }
        // A failed claim means a run is already active. This caller is told the update ended
        // without an error and does not wait for the running sync.
        if (!syncFsm.claim()) {
            listener.onEndUpdate()
            return
        }
        // The listener is replaced each time a run starts, so only the latest run's emitter gets
        // the handler's end or error.
        Single.create<Any> { emitter ->
            stateHandler.setListener(object : UpdateListener {
                override fun onUpdateProgress(progress: Int) {}

                override fun onEndUpdate() {
                    emitter.onSuccess(Unit)
                }

                override fun onError(e: Exception) {
                    emitter.onError(e)
                }
            })
            syncFsm.process()
        }.subscribeOn(Schedulers.io())
            .subscribe { _, error ->
                if (error != null) {
                    // Only I/O failures fire the global SyncError event. Every error, of any type,
                    // still reaches the listener wrapped in an Exception.
                    if (error is IOException) {
                        eventBus.fireEventOnUiThread(CoreEvents.SyncError())
                    }
                    listener.onError(Exception(error))
                } else {
                    eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                    listener.onEndUpdate()
                }
            }
    }

    fun syncAndWaitOnMainThread(listener: UpdateListener) {
        // 19032019 is the competencies module id
        if (!moduleAvailabilityProvider.isModuleAvailable(19032019)) {
            // As in sync, the listener is told the run ended when the module is unavailable.
            listener.onEndUpdate()
            return
        }
        // Unlike sync, this variant checks connectivity before claiming the FSM and reports a
        // missing network as an error.
        if (!networkStateProvider.isConnected) {
            listener.onError(Exception("network unavailable"))
            return
        }
        if (!syncFsm.claim()) {
            // Another sync holds the FSM, so this call waits for it to finish and then runs the
            // whole method again, including all its checks.
            waitForSyncDone(listener)
        } else {
            Single.create<Any> { emitter ->
                stateHandler.setListener(object : UpdateListener {
                    override fun onUpdateProgress(progress: Int) {}

                    override fun onEndUpdate() {
                        emitter.onSuccess(Unit)
                    }

                    override fun onError(e: Exception) {
                        emitter.onError(e)
                    }
                })
                syncFsm.process()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _, error ->
                    if (error != null) {
                        listener.onError(java.lang.Exception(error))
                    } else {
                        // Here the listener is called before SyncSuccess is fired, which is the
                        // reverse of the order in sync.
                        listener.onEndUpdate()
                        eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                    }
                }
        }
    }

    private fun waitForSyncDone(listener: UpdateListener) {
        // Restart the sync on the main thread once the running one is finished
        syncFsm.setStateChangeListener(object : SyncFsm.StateChangeListener {
            override fun onStateChanged(previous: SyncFsmState?, state: SyncFsmState?) {
                // Any state other than WAITING is ignored, because only WAITING means the FSM can
                // be claimed again.
                if (state !== SyncFsmState.WAITING) {
                    return
                }
                // The listener is removed before the retry, so it fires only once and the retry's
                // own claim is not affected by it.
                syncFsm.setStateChangeListener(null)
                runOnUiThread(Runnable { syncAndWaitOnMainThread(listener) })
            }
        })
    }

    private fun runOnUiThread(runnable: Runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable)
    }

    fun inProgress(): Boolean {
        // Any state other than WAITING, including a null state, counts as a sync in progress.
        return syncFsm.currentState !== SyncFsmState.WAITING
    }
}
