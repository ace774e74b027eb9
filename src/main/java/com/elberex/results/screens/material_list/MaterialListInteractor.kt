/*
 * Builds the results screen's material list from final test, training, test and interview
 * statistics, sorting each item into passed, failed or not passed yet. getMaterials reads the
 * providers on the io scheduler, matches each statistic to its material by id through the find
 * helpers, and turns each pair into a MaterialListBean through createMaterialBean or a mapToBean
 * overload. Module availability checks decide which kinds of material are read, and the same check
 * gates sync. The three status lists are shared across all blocks, so trainings, tests and
 * interviews with the same status end up in one group.
 */
package com.elberex.results.screens.material_list

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Certificate
import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.providers.FilterItemProvider
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.tables.final_test.FinalTest
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * All data sources are injected except the filter provider, so tests can swap every statistic and
 * material provider without touching the application object.
 */
class MaterialListInteractor @Inject constructor(
    private val finalTestProvider: FinalTestProvider,
    private val finalTestStatisticProvider: FinalTestStatisticProvider,
    private val trainingStatisticProvider: TrainingStatisticProvider,
    private val testProvider: TestProvider,
    private val testSettingsProvider: TestSettingsProvider,
    private val interviewProvider: InterviewProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val synchronizationService: AttestationSynchronizationService
) : Interactor() {

    /**
     * Resolved once when the interactor is built, so the application assembly must already exist
     * by then; it is not injected like the other dependencies.
     */
    private val filterProvider = BaseApp.getApplication().assembly.getInstance(FilterItemProvider::class.java)

    /**
     * The work runs again on every subscription, because Single.create defers the body. The result
     * maps a status group, which carries its item count, to that group's items sorted by order. It
     * is an empty map when no enabled module yields any item.
     */
    fun getMaterials(): Single<Map<MaterialGroupBean, List<MaterialListBean>>> =
        Single.create<Map<MaterialGroupBean, List<MaterialListBean>>> {
            val materials = mutableMapOf<MaterialGroupBean, List<MaterialListBean>>()
            val notPassedYetList = mutableListOf<MaterialListBean>()
            val failedList = mutableListOf<MaterialListBean>()
            val passedList = mutableListOf<MaterialListBean>()
            // The training block runs only when this module id is reported available; otherwise no
            // training results appear at all.
            if (moduleAvailabilityProvider.isModuleAvailable(43783)) {
                val finalTestStatisticList =
                    finalTestStatisticProvider.list
                val trainingStatisticList = trainingStatisticProvider.list
                finalTestStatisticList.forEach { finalTestStatistic ->
                    if (finalTestStatistic?.training == null || finalTestStatistic.training!!.isHasFinalTestAndQuestions) {
                        val finalTest =
                            finalTestProvider.getObject(finalTestStatistic.id) as FinalTest?
                        finalTest?.let {
                            // Percent is user scores over questions times scores per question. For
                            // example, 10 questions at 2 scores give 20, and 15 user scores give
                            // 75%.
                            val maxScores = it.questions.size * it.scores
                            val percent = finalTestStatistic.userScores.toFloat() / maxScores * 100F

                            // Global settings are merged with this final test's own settings, and
                            // the merged percentGood is the pass threshold.
                            val testSettings = testSettingsProvider
                                .settings
                                .merge(it.testSettings)
                            val trainingStatistic =
                                findTrainingStatistic(
                                    finalTestStatistic.id,
                                    trainingStatisticList
                                )
                            // Both values fall back to -1 when no training statistic shares the
                            // final test statistic's id.
                            val startDate =
                                trainingStatistic?.startTime?.toLong() ?: -1L
                            val activity =
                                trainingStatistic?.timestamp ?: -1L
                            when {
                                // Only a statistic with at least one counted turn is judged. The
                                // comparison is inclusive, so 75% against a percentGood of 75 is
                                // passed. A statistic with zero turns is not passed yet, whatever
                                // its score.
                                finalTestStatistic.currentTurn > 0 ->
                                    if (percent >= testSettings.percentGood)
                                        passedList.add(
                                            mapToBean(
                                                finalTestStatistic,
                                                MaterialStatus.PASSED,
                                                it.turnsCount,
                                                startDate,
                                                activity,
                                                trainingStatistic?.certificate
                                            )
                                        )
                                    else
                                        failedList.add(
                                            mapToBean(
                                                finalTestStatistic,
                                                MaterialStatus.FAILED,
                                                it.turnsCount,
                                                startDate,
                                                activity,
                                                trainingStatistic?.certificate
                                            )
                                        )
                                else -> notPassedYetList.add(
                                    mapToBean(
                                        finalTestStatistic,
                                        MaterialStatus.NOT_PASSED_YET,
                                        it.turnsCount,
                                        startDate,
                                        activity,
                                        trainingStatistic?.certificate
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Tests and interviews are read under one module check, the same one that sync uses.
            if (moduleAvailabilityProvider.isModuleAvailable(43780)) {

                val testStatistics = testStatisticProvider.list
                val tests = testProvider.list
                // The loop runs over tests, not statistics, so a test with no statistic is skipped
                // and a statistic with no test is ignored.
                tests.forEach { test ->
                    val testStatistic = findTest(test.id, testStatistics)
                    testStatistic?.let {
                        when {
                            // A test still being checked is listed as not passed yet, even after
                            // attempts. Here the percent is truncated to Int before the
                            // comparison: 100 / 30 max scores * 20 user scores is 66.67, which
                            // becomes 66 and fails a percentGood of 67. The training block
                            // compares the untruncated float instead.
                            it.currentTurn != 0 && !it.isChecking -> {
                                val percent = (100f / test.maxScores * it.userScores).toInt()
                                val settings =
                                    testSettingsProvider.settings.merge(test.testSettings)
                                if (percent >= settings.percentGood)
                                    passedList.add(
                                        createMaterialBean(
                                            test,
                                            it,
                                            MaterialStatus.PASSED,
                                            it.certificate
                                        )
                                    )
                                else
                                    failedList.add(
                                        createMaterialBean(
                                            test,
                                            it,
                                            MaterialStatus.FAILED,
                                            it.certificate
                                        )
                                    )
                            }
                            else ->
                                notPassedYetList.add(
                                    createMaterialBean(
                                        test,
                                        it,
                                        MaterialStatus.NOT_PASSED_YET,
                                        it.certificate
                                    )
                                )
                        }
                    }
                }

                val interviews = interviewProvider.list
                val interviewStatistics = interviewStatisticProvider.list
                // Interviews have no failed state: a completed one is passed, and any other one
                // with a statistic is not passed yet.
                interviews.forEach { interview ->
                    val interviewStatistic = findInterview(interview.id, interviewStatistics)
                    interviewStatistic?.let {
                        val startDate =
                            it.startTime
                        val activity =
                            it.timestamp
                        when {
                            it.completed ->
                                passedList.add(
                                    mapToBean(
                                        interview,
                                        MaterialStatus.PASSED,
                                        startDate,
                                        activity
                                    )
                                )
                            else -> notPassedYetList.add(
                                mapToBean(
                                    interview,
                                    MaterialStatus.NOT_PASSED_YET,
                                    startDate,
                                    activity
                                )
                            )
                        }
                    }
                }
            }

            // Groups are added only when some list has items. Then all three are added, so an
            // empty status still appears with a count of 0. mutableMapOf keeps insertion order, so
            // the groups come out as not passed yet, failed, passed.
            if (notPassedYetList.size + failedList.size + passedList.size > 0) {
                // sortedBy is stable, so items with equal order keep their insertion order:
                // trainings, then tests, then interviews.
                materials[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, notPassedYetList.size)] =
                    notPassedYetList
                        .sortedBy { material -> material.order }
                materials[MaterialGroupBean(MaterialStatus.FAILED, failedList.size)] =
                    failedList
                        .sortedBy { material -> material.order }
                materials[MaterialGroupBean(MaterialStatus.PASSED, passedList.size)] =
                    passedList
                        .sortedBy { material -> material.order }
            }
            // The map is emitted once. An exception thrown by a provider inside this body reaches
            // the subscriber as an error rather than crashing the io thread.
            it.onSuccess(materials)
        }.subscribeOn(Schedulers.io())

    /**
     * Asks the shared filter provider for the filters of the "trainings" and "evaluations"
     * modules. Nothing in this class applies them to getMaterials.
     */
    fun getFilterItems(): Array<FilterItem> {
        return filterProvider.getFilterByModuleList("trainings", "evaluations")
    }

    /**
     * Sync runs only under the same module check that gates tests and interviews in getMaterials.
     * This method returns nothing from the sync, and the caller gets no progress back.
     */
    fun sync() {
        if (moduleAvailabilityProvider.isModuleAvailable(43780)) {
            synchronizationService.sync(EmptyUpdateListener())
        }
    }

    /**
     * A linear search that returns the first statistic with a matching id, or null.
     */
    private fun findTrainingStatistic(
        id: Int,
        list: List<TrainingStatistic>
    ): TrainingStatistic? =
        list.find { it.id == id }

    /**
     * Builds a test bean. startDate is always 0. Availability comes from the test's level and is
     * false when there is no level. hasNewResults mirrors test.isChecked. Unlike the training and
     * interview beans, this one carries real max and user scores.
     */
    private fun createMaterialBean(
        test: Test<*>, testStatistic: TestStatistic,
        type: MaterialStatus, certificate: Certificate? = null
    ) =
        MaterialListBean(
            id = test.id,
            name = test.name,
            image = null,
            currentTurn = testStatistic.currentTurn,
            turns = test.turnsCount,
            startDate = 0,
            activity = testStatistic.timestamp,
            order = test.order,
            status = type,
            type = ResultType.Test,
            isNew = false,
            isAvailable = test.level?.isAvailable ?: false,
            hasNewResults = test.isChecked,
            isChecking = testStatistic.isChecking,
            maxScores = test.maxScores,
            userScore = testStatistic.userScores,
            certificate = certificate
        )

    /**
     * Builds a training bean. A missing training gives id -1, an empty name, no image and order 0,
     * so such beans sort as order 0. Scores are always 0 and isAvailable is always true. startDate
     * is set to 0 rather than the value passed in.
     */
    private fun mapToBean(
        finalTestStatistic: FinalTestStatistic, type: MaterialStatus, turnsCount: Int,
        startDate: Long, activity: Long, certificate: Certificate? = null
    ) =
        MaterialListBean(
            id = finalTestStatistic.training?.id ?: -1,
            name = finalTestStatistic.training?.name ?: "",
            image = finalTestStatistic.training?.image,
            currentTurn = finalTestStatistic.currentTurn,
            turns = turnsCount,
            startDate = 0,
            activity = activity,
            order = finalTestStatistic.training?.order ?: 0,
            status = type,
            type = ResultType.Training,
            isNew = false,
            isAvailable = true,
            hasNewResults = false,
            isChecking = false,
            maxScores = 0,
            userScore = 0,
            certificate = certificate
        )

    /**
     * Builds an interview bean. turns holds the question count, currentTurn is always 0, and no
     * certificate is passed.
     */
    private fun mapToBean(
        interview: Interview, type: MaterialStatus, startDate: Long, activity: Long
    ) =
        MaterialListBean(
            id = interview.id,
            name = interview.name,
            image = null,
            currentTurn = 0,
            turns = interview.questionCount,
            startDate = 0,
            activity = activity,
            order = interview.order,
            status = type,
            type = ResultType.Survey,
            isNew = false,
            isAvailable = true,
            hasNewResults = false,
            isChecking = false,
            maxScores = 0,
            userScore = 0
        )

    private fun mapToBean(
        test: Test<*>, statistic: TestStatistic, type: MaterialStatus, startDate: Long,
        activity: Long
    ) =
        MaterialListBean(
            id = test.id,
            name = test.name,
            image = null,
            currentTurn = statistic.currentTurn,
            turns = test.turnsCount,
            startDate = 0,
            activity = activity,
            order = test.order,
            status = type,
            type = ResultType.Test,
            isNew = false,
            isAvailable = true,
            hasNewResults = test.isChecked,
            isChecking = statistic.isChecking,
            maxScores = 0,
            userScore = 0
        )

    /**
     * Returns the first interview statistic whose id equals the interview's id, or null, which
     * skips the interview.
     */
    private fun findInterview(
        id: Int,
        interviewStatistics: List<InterviewStatistic>
    ): InterviewStatistic? =
        interviewStatistics.find { it.id == id }

    /**
     * Returns the first test statistic whose id equals the test's id, or null, which skips the
     * test.
     */
    private fun findTest(id: Int, testStatistics: List<TestStatistic>): TestStatistic? =
        testStatistics.find { it.id == id }
}
