/*
 * Stores a user's final test progress for one training, built from a server DTO: scores, turn,
 * completion date, test time and parsed per-attempt results. The record's id is the training id,
 * and its training field points to that same id. canImprove then compares this progress with a
 * FinalTest's turn limit and pass mark.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.core.data.db.tables.training.Training
import com.elberex.finaltest.data.common.TestStatisticCommon
import com.elberex.finaltest.data.common.UserResults
import com.elberex.finaltest.data.common.dto.UserResultsDTO
import com.elberex.learn.data.db.tables.final_test.FinalTest
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO
import com.google.gson.Gson
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable
class FinalTestStatistic : TestStatisticCommon, Serializable{
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false) var training: Training? = null
    @DatabaseField var completeDate: Long = 0
    @DatabaseField var testTime: Long = 0

    constructor(finalTestStatisticDTO: FinalTestStatisticDTO, trainingId: Int) : super() {
        this.id = trainingId
        this.completed = finalTestStatisticDTO.completed
        this.userScores = finalTestStatisticDTO.userScores
        this.currentTurn = finalTestStatisticDTO.currentTurn

        this.completeDate = finalTestStatisticDTO.completeDate
        this.testTime = finalTestStatisticDTO.testTime

        // Only a JSON array is parsed; null, JSON null or a single object all give an empty result
        // list.
        if (finalTestStatisticDTO.userResults == null || finalTestStatisticDTO.userResults!!.isJsonNull || finalTestStatisticDTO.userResults!!.isJsonObject) {
            userResults = LinkedList()
        } else {
            userResults = LinkedList()
            val gson = Gson()
            val testResultsArray = finalTestStatisticDTO.userResults!!.asJsonArray
            for (testResults in testResultsArray) {
                // Each array element is read as UserResultsDTO with Gson and wrapped in
                // UserResults, keeping array order.
                userResults?.add(UserResults(gson.fromJson(testResults, UserResultsDTO::class.java)))
            }
        }
        this.training = Training(trainingId)
    }

    constructor() : super()  {}

    /**
     * Whether the user can still raise the score: an attempt is made and another is left, and the
     * score is under the test's pass mark (e.g. 6 of 10 points is 60, under a mark of 80).
     */
    fun canImprove(test: FinalTest): Boolean {
        if (currentTurn == 0 || currentTurn >= test.turnsCount) return false
        // A score of 6 with 2 points per question and 5 questions gives 6 / 10 * 100 = 60.
        val completion = (userScores.toFloat() / (test.scores * test.questions.size) * 100).toInt()
        // With no percentGood the mark is 0, so completion is never below it and the result is
        // false.
        return completion < (test.testSettings?.percentGood ?: 0)
    }
}
