/*
 * Synchronises competencies tests, their statistics and "is new" markers between local storage and
 * the server, as the state handler that the base synchronisation machine drives. The send step
 * posts changed is-new ids and then each started statistic. The full receive step replaces local
 * data with every test and statistic from the server. The update receive step works out which
 * tests to delete and which to refetch, then loads only those. The CompetenciesSyncState payload
 * carries the sent flag, forced test changes and the latest send and receive exceptions. The copy
 * methods replace one exception and keep every other field.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.beans.competencies.CompetenciesUpdateTest
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.dto.statistic.UserAnswerDTO
import com.elberex.attestation.data.response.competencies.CompetenciesSendStatisticBody
import com.elberex.attestation.data.response.competencies.CompetenciesStatisticResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestByIdResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestUpdatesResponse
import com.elberex.attestation.data.response.competencies.CompetenciesUserResult
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.MaintenanceException
import com.elberex.core.services.RequestException
import com.elberex.core.services.UpdateException
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.isnew.SendIsNewCompletionListener
import com.elberex.core.services.synchronization.fsm.BaseStateHandler

class CompetenciesStateHandler(
    val eventBus: AppEventBus,
    val storage: CompetenciesSyncStorage,
    val apiService: CompetenciesApiService,
    val isNewService: IsNewService,
) : BaseStateHandler<CompetenciesSyncState>(eventBus) {

    override fun createPayload(): CompetenciesSyncState {
        // The starting state is not sent, has an empty change map and has no exceptions.
        return CompetenciesSyncState(false, HashMap(), null, null)
    }

    override fun createPayloadWithSendException(payload: CompetenciesSyncState, e: Exception?): CompetenciesSyncState {
        return CompetenciesSyncState(payload.isUserResultSended, payload.testChanges, e, payload.recieveExeption)
    }

    override fun createPayloadWithReceiveException(payload: CompetenciesSyncState, e: Exception?): CompetenciesSyncState {
        return CompetenciesSyncState(payload.isUserResultSended, payload.testChanges, payload.sendExeption, e)
    }

    @Throws(MaintenanceException::class, RequestException::class, UpdateException::class)
    override fun sendData(payload: CompetenciesSyncState): CompetenciesSyncState {
        val changedTests = storage.getChangedTests()
        if (changedTests.isNotEmpty()) {
            // The changed flags are cleared only inside the completion callback, so ids stay
            // marked in storage until the send reports them delivered.
            isNewService.send("competencies/tests", changedTests, object : SendIsNewCompletionListener {
                override fun onIdsSent() {
                    storage.clearChangedIsNew(changedTests)
                }
            })
        }
        // Statistics are sent whatever happens to the is-new send, and the payload is returned
        // unchanged.
        sendTestStatistic(payload)
        return payload
    }

    @Throws(MaintenanceException::class, RequestException::class, UpdateException::class)
    override fun receiveAllData(payload: CompetenciesSyncState): CompetenciesSyncState? {
        // The call blocks until the response arrives, and the cast throws if another response type
        // comes back.
        val testsResponse = callAsyncAndWaitCompletion(apiService.testsCall()) as CompetenciesTestResponse
        val testsResult = testsResponse.tests.map {
            CompetenciesTest(it)
        }

        val statisticResponse = callAsyncAndWaitCompletion(apiService.getAllTestsStatisticCall()) as CompetenciesStatisticResponse
        val statisticResult = statisticResponse.tests.map {
            CompetenciesTestStatistic(it)
        }
        // Saving happens only after both requests succeed, so if the statistics request fails, the
        // fetched tests are not saved either.
        saveTests(testsResult)
        saveTestsStatistic(statisticResult)
        return null
    }

    @Throws(MaintenanceException::class, RequestException::class, UpdateException::class)
    override fun receiveUpdates(payload: CompetenciesSyncState): CompetenciesSyncState? {
        // Both maps are used as id sets, and every value stored is true.
        val updatedTests = HashMap<Int, Boolean>()
        val deletedTests = HashMap<Int, Boolean>()
        // The order matters. Every local test is first marked deleted, then forced changes are
        // added, and then every id the server lists is taken out of the deleted set. A
        // server-listed id therefore survives even a forced delete. Example: local tests 1, 2 and
        // 3, with the server listing 1 and 3 and 3 newer, give deleted {2} and updated {3}.
        mapAllAsDeleted(deletedTests)
        mapAllAsUpdated(payload, updatedTests, deletedTests)
        getUpdatedIdsAndCheckTimestamps(updatedTests, deletedTests)
        // Deletions run before the fetch, so a test that is in both sets is deleted and then saved
        // again from the response.
        for ((key) in deletedTests) {
            storage.deleteTest(key)
        }
        if (updatedTests.isNotEmpty()) {
            // The same id list requests both the tests and their statistics.
            val testsResponse = callAsyncAndWaitCompletion(apiService.getTestsByIdCall(CompetenciesTestByIdResponse(updatedTests.keys.toList()))) as CompetenciesTestResponse
            val testsResult = testsResponse.tests.map {
                CompetenciesTest(it)
            }
            saveTests(testsResult)

            val statisticResponse = callAsyncAndWaitCompletion(apiService.getTestsStatisticCall(CompetenciesTestByIdResponse(updatedTests.keys.toList()))) as CompetenciesStatisticResponse
            val statisticResult = statisticResponse.tests.map {
                CompetenciesTestStatistic(it)
            }
            saveTestsStatistic(statisticResult)
        }
        return null
    }

    override fun handleReceiveErrors(payload: CompetenciesSyncState): CompetenciesSyncState? {
        // Errors are only printed, and null is returned in place of a new state.
        payload.recieveExeption?.printStackTrace()
        return null
    }

    override fun handleSendErrors(payload: CompetenciesSyncState): CompetenciesSyncState? {
        payload.sendExeption?.printStackTrace()
        return null
    }

    override fun isLocalDataInvalidOrEmpty(payload: CompetenciesSyncState?): Boolean {
        // The payload is ignored, and only empty storage counts as needing a full load.
        return storage.isEmpty()
    }

    override fun onCancel() {
    }

    @Throws(MaintenanceException::class, RequestException::class, UpdateException::class)
    fun sendTestStatistic(state: CompetenciesSyncState) {
        val stats = storage.getChangedStatistic()
        // Bodies are keyed by statistic id, so if ids repeat, the last statistic wins.
        val bodyMap = HashMap<Int, CompetenciesSendStatisticBody>()

        stats.forEach { stat ->
            if(stat.startTime > 0){
                val userResults = arrayListOf<CompetenciesUserResult>()
                stat.userResults.forEach { userResult ->

                    val userAnswer = arrayListOf<UserAnswerDTO>()
                    userResult.userAnswers.forEach {
                        val isChecked = it.checked
                        // The server takes the checked answer state as 1 or 0, not as a boolean.
                        val isCheckedParam = if(isChecked) 1 else 0
                        userAnswer.add(UserAnswerDTO(it.id, isCheckedParam))
                    }
                    userResults.add(CompetenciesUserResult(userResult.id, userAnswer))
                }

                // The body's start comes from the statistic's timestamp, and its end from
                // complitedDate.
                val startTime = stat.timestamp
                val endTime = stat.complitedDate
                val body = CompetenciesSendStatisticBody(startTime, endTime, userResults)
                bodyMap.put(stat.id, body)
            }
        }

        // Each statistic is sent in its own blocking call, and its response is saved right away. A
        // failing call throws, which stops the rest, while earlier ones stay saved.
        bodyMap.forEach { (statId, body) ->
            val res = callAsyncAndWaitCompletion(apiService.sendTestStatisticCall(statId, body)) as CompetenciesSendStatisticDto
            storage.saveReceivedStatistic(statId, res)
        }
    }

    fun saveTests(tests: List<CompetenciesTest>) {
        storage.saveTests(tests)
    }

    fun saveTestsStatistic(statistics: List<CompetenciesTestStatistic>) {
        storage.saveStatistic(statistics)
    }

    @Throws(MaintenanceException::class, RequestException::class, UpdateException::class)
    fun getUpdatedIdsAndCheckTimestamps(updatedTests: HashMap<Int, Boolean>, deletedTests: HashMap<Int, Boolean>) {
        val response = callAsyncAndWaitCompletion(apiService.updatesCall()) as CompetenciesTestUpdatesResponse
        val result = response.tests.map {
            CompetenciesUpdateTest(it)
        }

        // An id is marked updated if either its timestamp or its updatedAt on the server is newer
        // than the stored one. For example, a stored timestamp of 100 against a server value of
        // 120 triggers a refetch.
        for (test in result) {
            deletedTests.remove(test.id)
            if (test.timestamp > storage.getTimestamp(test.id)) {
                updatedTests[test.id] = true
            }
            if (test.updatedAt > storage.getTestUpdateAt(test.id)) {
                updatedTests[test.id] = true
            }
        }
    }

    fun mapAllAsDeleted(deletedTests: HashMap<Int, Boolean>) {
        // Every test currently in local storage starts as a deletion candidate.
        for (test in storage.testProvider.getTests()) {
            deletedTests[test.id] = true
        }
    }

    fun mapAllAsUpdated(syncState: CompetenciesSyncState, updatedTests: HashMap<Int, Boolean>, deletedTests: HashMap<Int, Boolean>) {
        // A null change map forces nothing, and a single entry can put an id in both the updated
        // and the deleted sets.
        if (syncState.testChanges != null) {
            for ((key, value) in syncState.testChanges!!) {
                if (value.isNeedUpdate) {
                    updatedTests[key] = true
                }
                if (value.isNeedDelete) {
                    deletedTests[key] = true
                }
            }
        }
    }

}
