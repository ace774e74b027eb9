/*
 * Builds the summary for one finished competency test. On subscription it reads the test, its
 * stored statistics and the merged settings, then splits the competencies into a best group and a
 * worst group. It emits all of this as one CompetencyResult. It also reports connectivity, which
 * the presenter checks before a retake.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.screens.common.competency.CompetencyResult
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

class CompetenciesResultInteractor : Interactor() {

    private val userStorage = BaseApp.getApplication()
            .assembly
            .getInstance(UserStorage::class.java)

    private val timeHandler = BaseApp.getApplication()
            .assembly
            .getInstance(ElberexTimeHandler::class.java)

    private val competencyProvider = BaseApp.getApplication()
            .assembly
            .getInstance(CompetenciesProvider::class.java)

    private val competencyStatisticProvider = BaseApp.getApplication()
            .assembly
            .getInstance(CompetenciesTestStatisticProvider::class.java)

    private val networkStateProvider = BaseApp.getApplication()
            .assembly
            .getInstance(NetworkStateProvider::class.java)

    private val competenciesSettingsProvider = BaseApp.getApplication()
            .assembly
            .getInstance(CompetenciesSettingsProvider::class.java)

    private val maxResult = 100

    /**
     * Items are sorted by progress, highest first. Best takes the first three with progress above
     * zero. Worst takes the last three of what is left, then drops any at maxResult. Example: 100,
     * 90, 70, 50, 0 gives best 100, 90, 70 and worst 50, 0. If all five are at 100, best is the
     * first three and worst is empty. Any exception thrown inside the create block reaches
     * subscribers as an error.
     */
    fun getCompetency(testId: Int) =
            Single.create<CompetencyResult> { emitter ->
                val test = competencyProvider.getObject(testId)
                val statistic = competencyStatisticProvider.getObject(testId)
                // The provider's settings are merged with this test's own settings, and the result
                // decides which groups are shown.
                val settings = competenciesSettingsProvider.settings.merge(test.testSettings)

                val items = statistic.competencies
                        .map { CompetencyResultItem(it.name, it.percent) }
                        .sortedByDescending { it.progress }
                        .toMutableList()

                // Best: up to three top competencies with non-zero progress
                val best = items.filter { it.progress > 0 }
                        .toMutableList()
                        .let { it.subList(0, minOf(it.size, 3)) }

                // Removing the best items first means a competency can never land in both groups.
                items.removeAll(best)

                // Worst: up to three lowest remaining competencies that are not at the maximum
                val worst = items
                        .subList(items.size - minOf(items.size, 3), items.size)
                        .filter { it.progress < maxResult }
                        .toMutableList()

                // Both groups are computed before they are cleared, so a hidden group arrives as
                // an empty list rather than being absent.
                if (!settings.showBestCompetencies) best.clear()
                if (!settings.showWorstCompetencies) worst.clear()

                val userId = userStorage.user.id
                val time = timeHandler.getFormattedDate(test.completedDate)
                val title = test.name
                // Remaining attempts, for example turnsCount 3 and currentTurn 1 give 2. The
                // presenter treats 0 as no retakes left.
                val attempts = test.turnsCount - statistic.currentTurn
                val percent = statistic.percent

                emitter.onSuccess(
                        CompetencyResult(
                                testId,
                                userId,
                                time,
                                title,
                                attempts,
                                percent,
                                best,
                                worst,
                                test.testSettings
                        )
                )
            }

    fun isOnline() = networkStateProvider.isConnected
}
