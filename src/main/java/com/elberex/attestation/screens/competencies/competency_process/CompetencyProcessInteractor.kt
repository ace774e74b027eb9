/*
 * Supplies data for taking a competency test: questions come from the API, and the test and its
 * statistics come from local providers. Turn counting and timestamps update the stored statistic.
 * endSession saves the final statistics and runs a competency sync once per instance, reporting
 * back through an optional callback. The strictMode flag decides whether turn increments are
 * persisted.
 */
package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.response.competencies.CompetenciesTestQuestionsResponse
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.finaltest.TestStrictMode
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class CompetencyProcessInteractor @Inject constructor(
        @TestStrictMode private val strictMode: Boolean,
        private val competenciesApi: CompetenciesApiService,
        private val competenciesProvider: CompetenciesProvider,
        private val competenciesTestStatisticProvider: CompetenciesTestStatisticProvider,
        private val synchronizationService: CompetenciesSynchronizationService
) : Interactor() {

    fun loadQuestions(id: Int): Single<CompetenciesTestQuestionsResponse> {
        // Unwraps the response's success payload.
        return competenciesApi.questionsByTestId(id).map { it.success }
    }

    fun getCompetency(id: Int): CompetenciesTest {
        return competenciesProvider.getObject(id)
    }

    fun getCompetencyStatistic(id: Int): CompetenciesTestStatistic {
        return competenciesTestStatisticProvider.getObject(id)
    }

    /**
     * Returns the next turn number. With strictMode off the count is not stored, so repeated calls
     * keep returning the same value; for example, a stored turn of 2 gives 3 each time.
     */
    fun incrementTurnsCount(testId: Int): Int {
        val testStatistic = competenciesTestStatisticProvider.getOrCreate(testId)
        val currentTurn = testStatistic.currentTurn + 1

        if (strictMode) {
            testStatistic.currentTurn = currentTurn
            competenciesTestStatisticProvider.addObject(testStatistic)
        }

        return currentTurn
    }

    /**
     * Set by the first endSession call and never reset, so later calls on this instance do nothing
     * and do not invoke their listeners.
     */
    @Volatile
    private var endedSession: Boolean = false

    @Synchronized
    fun endSession(statistic: CompetenciesTestStatistic, listener: (() -> Unit)?) {
        if (!endedSession) {
            endedSession = true
            competenciesTestStatisticProvider.addObject(statistic)
            // The listener runs on both success and error, so callers continue either way.
            synchronizationService.syncAndWaitOnMainThread(object : UpdateListener {
                override fun onEndUpdate() {
                    listener?.invoke()
                }

                override fun onError(e: Exception) {
                    listener?.invoke()
                }
            })
        }
    }

    /**
     * Creates the statistic if none exists for the id, then stores the new timestamp.
     */
    fun updateTimestamp(id: Int, timestamp: Long) {
        val statistic = competenciesTestStatisticProvider.getOrCreate(id)
        statistic.timestamp = timestamp
        competenciesTestStatisticProvider.addObject(statistic)
    }
}
