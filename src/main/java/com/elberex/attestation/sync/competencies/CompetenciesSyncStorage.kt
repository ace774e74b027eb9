/*
 * Wraps the competency test, statistic and is-new providers behind one storage object that the
 * sync code reads from and writes to. The tests, per-test statistics and the pending is-new
 * changes come from separate providers, and some methods touch more than one of them. For example,
 * clearing is-new changes updates both the is-new provider and the test records, and saving server
 * statistics rewrites a stored statistic in place.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesStatisticItem
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.core.services.isnew.IsNewDto

class CompetenciesSyncStorage(
    val testProvider: CompetenciesProvider,
    val testStatisticProvider: CompetenciesTestStatisticProvider,
    val isNewProvider: CompetenciesIsNewProvider
) {

    /**
     * Get changed [isNew] parameter
     *
     * @see isNew
     */
    fun getChangedTests(): List<IsNewDto> {
        return isNewProvider.changedIsNew
    }

    /**
     * Mark objects has non-changed [isNew] status
     */
    fun clearChangedIsNew(tests: List<IsNewDto>) {

        // Each IsNewDto can carry several ids. Every id is removed from the pending is-new changes
        // and then has its test flag set to false, so that change is not reported again by
        // getChangedTests.
        tests.forEach {
            it.ids.forEach { id ->
                isNewProvider.deleteObject(id)
                testProvider.setIsNew(id, false)
            }
        }
    }

    /**
     *Delete test from storage
     */
    fun deleteTest(id: Int) {
        testProvider.deleteObject(id)
    }

    fun getTimestamp(id: Int): Long {
        // The timestamp is read from whatever getOrCreate returns for this id, so the caller gets
        // a value even for a test with no saved statistic.
        return testStatisticProvider.getOrCreate(id).timestamp
    }

    fun getTestUpdateAt(id: Int): Long {
        val test = testProvider.getObject(id)
        // -1 is returned when the provider has no test for this id, so callers comparing update
        // times can tell "never stored" from a real value.
        return test?.updatedAt ?: -1L
    }

    fun saveTests(tests: List<CompetenciesTest>) {
        testProvider.addList(tests)
    }

    fun saveStatistic(statistics: List<CompetenciesTestStatistic>) {
        testStatisticProvider.addList(statistics)
    }

    fun saveReceivedStatistic(id: Int, dto: CompetenciesSendStatisticDto) {
        // The stored statistic is updated with the server's competencies and percent rather than
        // replaced, so fields the dto lacks, such as the timestamp, keep their stored values.
        val statistic = testStatisticProvider.getOrCreate(id)
        statistic.apply {
            competencies = ArrayList(
                dto.competencies.map {
                    CompetenciesStatisticItem(it)
                }
            )
            percent = dto.percent
            // Clearing changed keeps this record out of getChangedStatistic, so data that just
            // came from the server is not sent back.
            changed = false
        }.run {
            testStatisticProvider.addObject(this)
        }
    }

    fun getStatistic(): List<CompetenciesTestStatistic> = testStatisticProvider.list

    fun getChangedStatistic(): List<CompetenciesTestStatistic> = testStatisticProvider.getChangedElements()

    fun isEmpty(): Boolean = testProvider.getTests().isEmpty()
}
