/*
 * Runs a full synchronization of four section services (learn, attestation, info, competencies)
 * one after another and reports the result to registered FullSyncListener objects. Each section's
 * callback-based sync is wrapped as a suspend function, so sync() can await them in order, and any
 * exception skips the remaining steps. Network changes and new listeners trigger
 * refreshUpdateState, which checks for local statistics on an IO thread and notifies listeners on
 * Main. The listeners list, the inProgress flag and internalIsUpdated are shared by all of these
 * paths.
 */
package com.elberex.services

import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.network.NetworkStateListener
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.info.services.sync.InfoSynchronizationService
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.services.sync.LearnSynchronizationService

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class FullSynchronizationService @Inject constructor(
    private val learn: LearnSynchronizationService,
    private val attestation: AttestationSynchronizationService,
    private val info: InfoSynchronizationService,
    private val competencies: CompetenciesSynchronizationService,
    private val finalTestStatisticProvider: FinalTestStatisticProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val competenciesTestStatisticProvider: CompetenciesTestStatisticProvider,
    private val networkStateProvider: NetworkStateProvider

) : CoroutineScope, FullSyncService, NetworkStateListener {

    /**
     * Parent of every coroutine launched from this scope, because coroutineContext combines it
     * with Dispatchers.Main.
     */
    private val job: CompletableJob = Job()
    /**
     * Null until first written: refreshUpdateState stores hasStatistics, sync stores the combined
     * step result, and a caught exception stores false.
     */
    private var internalIsUpdated: Boolean? = null
    private val listeners = mutableListOf<FullSyncListener>()

    /**
     * Set before the sync coroutine starts and cleared after its try/catch, so a sync() call made
     * during a run does nothing.
     */
    private var inProgress: Boolean = false

    init {
        // Registered at construction, so network changes call refreshUpdateState from then on.
        networkStateProvider.addListener(this)
    }

    override val coroutineContext: CoroutineContext
        get() {
            return job + Dispatchers.Main
        }

    override val hasStatistics: Boolean
        get() {
            // True if any one of the four statistics providers reports a statistic.
            return finalTestStatisticProvider.hasStatistic() ||
                interviewStatisticProvider.hasStatistic() ||
                competenciesTestStatisticProvider.hasStatistic() ||
                testStatisticProvider.hasStatistic()
        }

    private val isSyncInProgress: Boolean
        get() {
            // True while any section service reports its own sync as running.
            return learn.inProgress() ||
                attestation.inProgress() ||
                info.inProgress() ||
                competencies.inProgress()
        }

    override fun networkAvailable() {
        refreshUpdateState()
    }

    override fun networkUnavailable() {
        refreshUpdateState()
    }

    override fun refreshUpdateState() {
        // While a section sync is running, listeners get onSyncNotNeeded immediately and the
        // statistics check is skipped.
        if (isSyncInProgress) {
            listeners.forEach { listener ->
                listener.onSyncNotNeeded()
            }
            return
        }
        // The providers are queried on IO, and the result is delivered to listeners in a nested
        // launch on Main.
        launch(Dispatchers.IO) {
            internalIsUpdated = hasStatistics
            launch(Dispatchers.Main)
            {
                // Non-null because the enclosing block has just assigned it. If statistics exist,
                // listeners get onSyncFailed; otherwise they get onSyncNotNeeded.
                if (internalIsUpdated!!)
                {
                    listeners.forEach { listener ->
                        listener.onSyncFailed()
                    }
                }
                else
                {
                    listeners.forEach { listener ->
                        listener.onSyncNotNeeded()
                    }
                }
            }
        }
    }

    override fun addListener(listener: FullSyncListener) {
        listeners.add(listener)
        // A new listener receives a state callback straight away through refreshUpdateState.
        refreshUpdateState()
    }

    override fun removeListener(listener: FullSyncListener) {
        listeners.remove(listener)
    }

    /**
     * Suspends until learn.sync calls back. onEndUpdate resumes with true only if
     * finalTestStatisticProvider has no statistic; otherwise it throws CancellationException into
     * the caller. onError throws the reported exception.
     */
    suspend fun syncLearn(): Boolean = suspendCancellableCoroutine { continuation ->
        learn.sync(object : UpdateListener {
            override fun onEndUpdate() {
                if (!finalTestStatisticProvider.hasStatistic()) {
                    continuation.resume(true)
                } else {
                    continuation.resumeWithException(CancellationException())
                }
            }

            override fun onError(e: Exception) {
                continuation.resumeWithException(e)
            }
        })
    }

    /**
     * Follows the same pattern as syncLearn for the attestation service and checks the same
     * finalTestStatisticProvider.
     */
    suspend fun syncAttestation(): Boolean = suspendCancellableCoroutine { continuation ->
        attestation.sync(object : UpdateListener {
            override fun onEndUpdate() {
                if (!finalTestStatisticProvider.hasStatistic()) {
                    continuation.resume(true)
                } else {
                    continuation.resumeWithException(CancellationException())
                }
            }

            override fun onError(e: Exception) {
                continuation.resumeWithException(e)
            }
        })
    }

    /**
     * Has no statistics check: the end of the info sync always resumes with true.
     */
    suspend fun syncInfo(): Boolean = suspendCancellableCoroutine { continuation ->
        info.sync(object : UpdateListener {
            override fun onEndUpdate() {
                continuation.resume(true)
            }

            override fun onError(e: Exception) {
                continuation.resumeWithException(e)
            }
        })
    }

    /**
     * Follows the same pattern as syncLearn for the competencies service, again checking
     * finalTestStatisticProvider.
     */
    suspend fun syncCompetencies(): Boolean = suspendCancellableCoroutine { continuation ->
        competencies.sync(object : UpdateListener {
            override fun onEndUpdate() {
                if (!finalTestStatisticProvider.hasStatistic()) {
                    continuation.resume(true)
                } else {
                    continuation.resumeWithException(CancellationException())
                }
            }

            override fun onError(e: Exception) {
                continuation.resumeWithException(e)
            }
        })
    }

    override fun sync() {
        if (networkStateProvider.isConnected)
        {
            if (!inProgress) {
                inProgress = true
                // Runs on Main. Each step suspends until its callback, so the order is fixed as
                // learn, attestation, info, competencies, and an exception in one step prevents
                // the later steps from starting.
                launch(coroutineContext) {
                    try {
                        val learnSynced = syncLearn()
                        val attestationSynced = syncAttestation()
                        val infoSynced = syncInfo()
                        val competenciesSynced = syncCompetencies()

                        // For example, if all four steps return true, this is stored as true and
                        // every listener gets onSyncFinished.
                        internalIsUpdated = learnSynced && attestationSynced && infoSynced && competenciesSynced
                        if (learnSynced && attestationSynced && infoSynced && competenciesSynced)
                        {
                            listeners.forEach { listener ->
                                listener.onSyncFinished()
                            }
                        }
                        else
                        {
                            listeners.forEach { listener ->
                                listener.onSyncFailed()
                            }
                        }
                    }
                    catch (exception: Exception) {
                        internalIsUpdated = false
                        // Only the first listener, if there is one, is told about the error. An
                        // empty list means no callback.
                        listeners.getOrNull(0)?.onSyncError()
                    }
                    // Placed after the try/catch, so the guard is cleared after both success and
                    // caught exceptions.
                    inProgress = false
                }
            }
        }
        else
        {
            // Without a connection no sync starts. The state is refreshed, and the first listener
            // is told about the error.
            refreshUpdateState()
            // refreshUpdateState sends its statistics result from a launched coroutine, so it
            // normally reaches listeners after this call. The exception is a running section sync,
            // in which case onSyncNotNeeded was already sent synchronously.
            listeners.getOrNull(0)?.onSyncError()
        }
    }
}
