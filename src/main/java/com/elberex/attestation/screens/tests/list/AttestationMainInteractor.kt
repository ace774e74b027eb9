/*
 * Builds the tests tab content by pairing every ordered test level with its tests. Each test
 * becomes a ComponentData card built from its merged settings and stored statistic, and levels
 * without tests are dropped. The result is emitted once through a Single whose work runs at
 * subscription time, so the presenter can move it off the main thread. sync starts a background
 * synchronization with a listener that ignores updates.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.attestation.data.providers.AttestationStringResourceProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.common.list.AttestationMainCommonInteractor
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.HeaderComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.view.image.ErrorDesc
import io.reactivex.Single
import javax.inject.Inject

internal class AttestationMainInteractor @Inject constructor(
    private val testLevelProvider: TestLevelProvider,
    private val testsProvider: TestProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val stringResourceProvider: AttestationStringResourceProvider,
    private val errorDescProvider: ErrorDescProvider,
    private val attestationSynchronizationService: AttestationSynchronizationService,
    private val testSettingsProvider: TestSettingsProvider,
    interviewProvider: InterviewProvider,
    networkStateProvider: NetworkStateProvider,
    provider: CompetenciesProvider
) : AttestationMainCommonInteractor(
    testsProvider,
    interviewProvider,
    networkStateProvider,
    provider
) {

    fun sync() {
        attestationSynchronizationService.sync(EmptyUpdateListener())
    }

    /**
     * Because this is a getter, each read creates a new Single, and each subscription rebuilds the
     * whole map.
     */
    val levelMap: Single<Map<HeaderComponent, List<ComponentData>>>
    get() = Single.create { emitter ->
        val map: MutableMap<TestLevel, List<Test<*>>> = linkedMapOf()
        for (level in testLevelProvider.listOrdered) {
            map[level] = testsProvider.getListByLevelId(level.id)
        }

        val testList = map.map { entry ->
            val itemsInList = entry.value.map {
                // Global settings are merged with the test's own settings; merge decides which
                // side wins.
                val testSettings = testSettingsProvider.settings.merge(it.testSettings)
                val testStatistic = this@AttestationMainInteractor.getTestStatistic(it.id)
                val maxScores = it.maxScores
                // Score as a percent of the maximum: maxScores 20 and userScores 15 give 100 / 20
                // * 15 = 75. With maxScores 0 the float division gives Infinity, or NaN when
                // userScores is 0; NaN compares false, so such a taken test counts as FAILED.
                val passScoresPercent: Float =
                    100f / maxScores * testStatistic.userScores
                // Case order matters: a currentTurn of 0 yields NOT_PASSED_YET even if the
                // percentage would pass. Otherwise the comparison is inclusive, e.g. with
                // percentGood 70, both 70 and 75 are PASSED.
                val status = when {
                    testStatistic.currentTurn == 0 -> MaterialStatus.NOT_PASSED_YET
                    passScoresPercent >= testSettings.percentGood -> MaterialStatus.PASSED
                    else -> MaterialStatus.FAILED
                }
                ComponentData().apply {
                    this += IdComponent(id = it.id)
                    this += DescriptionComponent(description = it.name)

                    val info = mutableListOf<String>()
                    // The attempts entry is added unconditionally, so every card has at least this
                    // info text.
                    info.add(
                        stringResourceProvider.getAttemptFromDescription(it.turnsCount, testStatistic.currentTurn)
                    )
                    // Scores are shown only when the test is not being checked, has a positive
                    // maximum and its resultValue is not 3; entries are then joined with " · ".
                    if (!testStatistic.isChecking && maxScores > 0 && testSettings.resultValue != 3) {
                        info.add(stringResourceProvider.getScoresFromDescription(maxScores, testStatistic.userScores))
                    }
                    this += InfoComponent(description = info.joinToString(" · "))

                    // Unavailable level takes precedence over checking; otherwise the
                    // image follows the computed status.
                    val errorDesc: ErrorDesc = when {
                        !entry.key.isAvailable -> errorDescProvider.availableErrorDesc
                        testStatistic.isChecking -> errorDescProvider.checkingErrorDesc
                        else -> errorDescProvider.getTestErrorDesc(status)
                    }
                    this += ImageComponent(null, errorDesc)

                    val statuses = mutableListOf<StatusMaterial>()
                    // NEW and PROCESSED exclude each other, with NEW taking precedence, and
                    // further badges are appended, so one card can carry several, e.g. PROCESSED,
                    // SUCCESS and IN_RATING.
                    if (it.isNew) {
                        statuses.add(StatusMaterial.NEW)
                    } else if (it.isChecked) {
                        statuses.add(StatusMaterial.PROCESSED)
                    }

                    // NOT_PASSED_YET adds no result badge.
                    when (status) {
                        MaterialStatus.FAILED -> statuses.add(StatusMaterial.FAILURE)
                        MaterialStatus.PASSED -> statuses.add(StatusMaterial.SUCCESS)
                        else -> {
                        }
                    }

                    if (it.isRating) {
                        statuses.add(StatusMaterial.IN_RATING)
                    }

                    if (testStatistic.isChecking) {
                        statuses.add(StatusMaterial.ON_CHECKING)
                    }
                    this += StatusComponent(statuses)
                }
            }
            val header = HeaderComponent(name = entry.key.name, order = entry.key.order)
            return@map header to itemsInList
        }.filter { it.second.isNotEmpty() }
            .toMap()
        // An exception thrown while building is delivered by Single.create as an error, which the
        // presenter shows as a connection error.
        emitter.onSuccess(testList)
    }

    /**
     * Used both by the card mapping above and, through the presenter, by other callers.
     */
    fun getTestStatistic(id: Int): TestStatistic = testStatisticProvider.getOrCreate(id)
}
