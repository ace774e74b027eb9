/*
 * Stores one interview's statistic as an ORMLite row keyed by id, built empty for ORMLite or from
 * a server StatisticItemDTO. The DTO's nullable numbers fall back to 0. Its user results are
 * rebuilt into InterviewUserResult objects, each holding one question's InterviewUserAnswer list,
 * and saved as one serialized column.
 */
package com.elberex.attestation.data.db.interview_statistic

import com.elberex.attestation.data.dto.statistic.StatisticItemDTO
import com.elberex.finaltest.data.common.UserResults
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable
import java.util.LinkedList

/**
 * The result of one interview, under the interview's id. A changed statistic is still to be sent.
 */
@DatabaseTable(tableName = "interview_statistics")
class InterviewStatistic : Serializable {

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var completed = false

    @DatabaseField
    var startTime: Long = 0

    @DatabaseField
    var timestamp: Long = 0

    @DatabaseField
    var completeDate: Long = 0

    @DatabaseField(columnName = "changed")
    var changed = false

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var userResults: LinkedList<InterviewUserResult>? = LinkedList()

    // Used in orm lite db
    constructor()

    constructor(dto: StatisticItemDTO) {
        id = dto.id ?: 0
        // A null completed value, or any value other than 1, leaves the interview not completed.
        completed = dto.completed == 1
        startTime = dto.startTime ?: 0
        timestamp = dto.timestamp ?: 0
        completeDate = dto.completeDate ?: 0
        val results = LinkedList<InterviewUserResult>()
        // The DTOs first pass through UserResults.convertUserResultsList; a null list leaves
        // userResults empty rather than null.
        dto.userResults?.let { dtos ->
            for (result: UserResults in UserResults.convertUserResultsList(dtos)) {
                val answers = LinkedList<InterviewUserAnswer>()
                // Only each answer's id and correct flag are kept; a result with null answers gets
                // an empty list.
                result.userAnswers?.forEach { answers.add(InterviewUserAnswer(it.id, it.correct)) }
                results.add(InterviewUserResult(result.id, result.userComment, answers))
            }
        }
        userResults = results
    }
}
