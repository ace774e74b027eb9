/*
 * Maps a row of the tests table for ORMLite and builds it from a downloaded DTO. The DTO
 * constructor copies values both into its own columns and into properties inherited from
 * TestCommonImpl, such as idTest, turnsCountTest, timeLimitTest and scoresTest. It also wraps each
 * question DTO in a TestQuestion that points back to this test, counts the open questions, and
 * uses that count to derive maxScores. The empty constructor keeps the default values.
 */
package com.elberex.attestation.data.db.tests

import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.core.data.common.TestSettings
import com.elberex.finaltest.data.common.TestCommonImpl
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable(tableName = "tests")
open class Test<DTO> : TestCommonImpl,
                                                                Serializable where DTO : AttestationItemDTO {


    @DatabaseField
    var name: String = ""
    @DatabaseField
    var description: String = ""
    /**
     * The level is stored as a foreign reference, and ORMLite reloads it automatically when the
     * test is read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = true, foreignAutoRefresh = true)
    var level: TestLevel? = null
    @DatabaseField
    var order: Int = 0
    @DatabaseField
    var isNew: Boolean = false
    @DatabaseField
    var updatedAt: Long = 0
    @DatabaseField
    var questionCount: Int = 0
    @DatabaseField
    var isChecked: Boolean = false
    @DatabaseField
    var isRating: Boolean = false
    @DatabaseField
    var maxScores: Int = 0

    constructor()

    /**
     * Any missing numeric value from the DTO becomes 0, and any missing text becomes an empty
     * string.
     */
    constructor(dto: DTO, level: TestLevel) {
        idTest = dto.id?.toInt() ?: 0
        name = dto.name ?: ""
        description = dto.description ?: ""
        this.level = level
        order = dto.order?.toInt() ?: 0
        turnsCountTest = dto.turnsCount?.toInt() ?: 0
        val timeLimitInMinutes = dto.timeLimit?.toInt() ?: 0
        // The DTO gives the limit in minutes, but it is stored in seconds, so 30 becomes 1800.
        timeLimitTest = timeLimitInMinutes * 60
        // The flag is true only when the DTO value equals 1; null or any other number gives false.
        isNew = dto.isNew == 1
        updatedAt = dto.updatedAt ?: 0
        // If there is no questions list, questionCount keeps its default of 0.
        if (dto.questions != null) {
            questionCount = dto.questions?.size ?: 0
        }
        scoresTest = dto.scores?.toInt() ?: 0
        isChecked = dto.isChecked == 1
        isRating = dto.isRating == 1

        // The list is replaced with a new one before the loop below adds questions through
        // getQuestions().
        questionsTest = LinkedList()

        val questions = dto.questions
        var countQuestionOpenType = 0
        if (questions != null) {
            for (questionDto in questions) {
                getQuestions().add(TestQuestion(questionDto, this))
                // Only the exact type string "open-question" is counted, because those questions
                // are scored by a separate maximum.
                if (questionDto.type == "open-question")
                    countQuestionOpenType++
            }
        }

        if (dto.customSettings != null) {
            testSettingsCommon = TestSettings(dto.customSettings)
        }
        // Each non-open question earns scores, and each open question earns openQuestionMaxScore;
        // with scores 2, 10 questions of which 3 are open, and an open maximum of 5, this gives
        // 2*7 + 3*5 = 29.
        maxScores = ((dto.scores?.toInt() ?: 0) * (questionCount - countQuestionOpenType)
                + countQuestionOpenType * (dto.openQuestionMaxScore?.toInt() ?: 0))
    }
}
