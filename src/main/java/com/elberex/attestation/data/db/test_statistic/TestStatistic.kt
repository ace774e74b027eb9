/*
 * Persists a user's statistics for one test, built from a StatisticItemDTO on top of
 * TestStatisticCommon, which holds the scores, turn and result lists. The constructor fills the
 * current results and can reorder them to follow a previous list. It keeps that previous list as
 * lastUserResults. addLastUserResults rebuilds lastUserResults from questions and selected
 * options. The scoring and improvement checks then read these fields.
 */
package com.elberex.attestation.data.db.test_statistic

import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestQuestion
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO
import com.elberex.core.data.Certificate
import com.elberex.core.data.CertificateCategory
import com.elberex.core.data.common.TestSettings
import com.elberex.core.utils.StringUtils
import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.finaltest.data.common.TestCommon
import com.elberex.finaltest.data.common.TestStatisticCommon
import com.elberex.finaltest.data.common.UserResults
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.util.LinkedList

@DatabaseTable(tableName = "test_statistics")
class TestStatistic(): TestStatisticCommon() {

    @DatabaseField
    var startTime: Long = 0

    @DatabaseField
    var timestamp: Long = 0

    @DatabaseField
    var isChecking = false

    @DatabaseField
    var completeDate: Long = 0

    constructor(
        dto: StatisticItemDTO,
        oldResults: LinkedList<UserResults>?,
        justUpdate: Boolean
    ): this() {
        id = dto.id ?: 0
        completed = dto.completed ?: 0
        userScores = dto.userScores ?: 0
        currentTurn = dto.currentTurn ?: 0
        startTime = dto.startTime ?: 0
        timestamp = dto.timestamp ?: 0
        isChecking = dto.isChecking == 1

        val cDTO = dto.certificate

        if (cDTO != null)
            // The DTO date is multiplied by 1000 before it is stored, so a value of 5 becomes
            // 5000.
            certificate = Certificate(
                cDTO.id,
                cDTO.order,
                cDTO.name ?: "",
                cDTO.date * 1000,
                cDTO.url ?: "",
                CertificateCategory.TESTS
            )

        userResults = LinkedList()
        lastUserResults = LinkedList()
        completeDate = dto.completeDate ?: 0

        val userDto = dto.userResults
        val userResultsArray =
            if (userDto != null) UserResults.convertUserResultsList(userDto).toTypedArray()
            else arrayOf()

        // With justUpdate, each old id in turn takes the first new result with the same id. Old
        // ids [3,1] and new ids [1,2,3] give [3,1], so new ids missing from oldResults are
        // dropped. A null oldResults gives an empty list, and an empty one keeps the DTO order.
        val result = if (justUpdate) {
            val newOrderResults = arrayOfNulls<UserResults>(userResultsArray.size)

            if (oldResults != null) {
                if (oldResults.isEmpty()) {
                    for (i in userResultsArray.indices)
                        newOrderResults[i] = userResultsArray[i]

                } else {
                    var i = 0

                    for (oldResult: UserResults in oldResults) {
                        for (userResult: UserResults in userResultsArray) {
                            if (userResult.id == oldResult.id) {
                                newOrderResults[i] = userResult
                                i += 1
                                break
                            }
                        }
                    }
                }
            }

            // filterNotNull drops the trailing slots left empty when fewer ids match than there
            // are new results.
            newOrderResults.filterNotNull().toTypedArray()

        } else
            userResultsArray

        this.userResults.addAll(result)

        if (oldResults != null)
            lastUserResults = oldResults
        else
            lastUserResults = LinkedList()
    }

    fun addLastUserResults(questions: List<TestQuestion>,
                           questionsOptions: Map<Int, List<McqOptionItem>> ) {
        val results =  LinkedList<UserResults>()
        // A question with no entry in questionsOptions still gets a result built from the question
        // itself. This keeps one entry per question, in the given order.
        for(i in questions.indices) {
            val question = questions[i]
            val items = questionsOptions[question.id]
            if(items != null) {
                results.add(UserResults(question.id, items))
            } else {
                results.add(UserResults(question))
            }
        }
        lastUserResults = results
    }

    /**
     * Sums the score of each last result against the test question found by its id.
     */
    fun getLastTestCompletionScore(test: TestCommon): Int {
        var score = 0
        for (userResults: UserResults in lastUserResults) {
            val question = test.getQuestion(userResults.id)
            score += userResults.getQuestionCompletionScore(question)
        }

        return score
    }

    fun canImprove(test: Test<*>, settings: TestSettings): Boolean {
        // No retry is offered before the first turn or once every turn has been used.
        if (currentTurn == 0 || currentTurn == test.turnsCount)
            return false

        // Gives the percentage of the maximum score, truncated: userScores 30, scores 5 and
        // questionCount 10 give 30/50, so 60. A zero maximum yields NaN or infinity, which toInt
        // turns into 0 or Int.MAX_VALUE.
        val completion = ((userScores.toFloat() / (test.scores * test.questionCount)) * 100).toInt()
        // The test's own threshold, when present, overrides the global settings.
        val percentGoodCount = test.testSettings?.percentGood ?: settings.percentGood

        // For example, 60 below a threshold of 70 on turn 1 of 3 returns true.
        return (completion < percentGoodCount) && (currentTurn < test.turnsCount)
    }

    /**
     * Only lastUserResults is checked; a comment in the current userResults does not count.
     */
    fun hasOpenQuestionAnswers(): Boolean {
        for (result in lastUserResults) {
            if (!StringUtils.isEmpty(result.userComment)) {
                return true
            }
        }
        return false
    }
}
