/*
 * Reads a test's stored competency statistic and turns each competency into a result item holding
 * its name and percent. The list keeps the provider's order.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single

/**
 * Every competency of a test's result, with its percent.
 */
class CompetenciesResultDetailsInteractor : Interactor() {

    /**
     * Fetched from the application's assembly when the interactor is constructed, not injected.
     */
    private val statisticProvider = BaseApp.getApplication()
            .assembly
            .getInstance(CompetenciesTestStatisticProvider::class.java)

    /**
     * fromCallable defers the read until someone subscribes. No scheduler is set here, so it runs
     * on the subscriber's thread.
     */
    fun getCompetencies(testId: Int): Single<List<CompetencyResultItem>> = Single.fromCallable {
        statisticProvider.getObject(testId).competencies.map { CompetencyResultItem(it.name, it.percent) }
    }
}
