/*
 * Reads a competency test, its attempt statistics and the merged settings from local providers
 * into one CompetencyDetails, reports connectivity, and marks a test as seen. getCompetenciesTest
 * reads nothing until its Single is subscribed, so the caller's scheduler decides the thread.
 * sendIsNew runs synchronously on the calling thread and ends by starting a sync.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.SingleEmitter

class CompetenciesDetailsInteractor : Interactor() {

    /**
     * Every dependency is fetched from the application assembly once, when the interactor is
     * constructed.
     */
    private val competencyProvider: CompetenciesProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider: CompetenciesTestStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)
    private val competenciesSettingsProvider: CompetenciesSettingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    private val competenciesIsNewProvider: CompetenciesIsNewProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesIsNewProvider::class.java)
    private val networkStateManager: NetworkStateProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val synchronizationService: CompetenciesSynchronizationService =
            BaseApp.getApplication().assembly.getInstance(CompetenciesSynchronizationService::class.java)

    fun getCompetenciesTest(id: Int): Single<CompetencyDetails> {
        // Any exception thrown inside Single.create, including a cast that fails for this id,
        // reaches the subscriber as an error rather than a result.
        return Single.create { single: SingleEmitter<CompetencyDetails> ->
            val test: CompetenciesTest = competencyProvider.getObject(id) as CompetenciesTest
            val statistic: CompetenciesTestStatistic = competencyStatisticProvider.getObject(id) as CompetenciesTestStatistic
            // The global settings are merged with the test's own testSettings; the merged result
            // is what the details carry.
            val settings = competenciesSettingsProvider.settings.merge(test.testSettings)
            single.onSuccess(CompetencyDetails(test.name, test.description, test.countQuestions, test.timeLimit, statistic.currentTurn, test.turnsCount, test.isNew, settings))
        }
    }

    fun isOnline(): Boolean {
        return networkStateManager.isConnected
    }

    /**
     * Records the id for sending, clears the local isNew flag so later reads return false, then
     * starts a sync.
     */
    fun sendIsNew(id: Int) {
        competenciesIsNewProvider.addCompetencies(id)
        competencyProvider.setIsNew(id, false)
        // An EmptyUpdateListener is passed instead of a caller's listener, so no one who called
        // sendIsNew gets a callback from this sync.
        synchronizationService.sync(EmptyUpdateListener())
    }
}
