/*
 * Builds a persistable final test from a training DTO. It copies the id, turn count, scores and
 * time limit, resolves the settings, then turns each question DTO into a Question in list order.
 * The no-argument constructor leaves all fields to the base class, as ORMLite needs when loading
 * rows.
 */
package com.elberex.learn.data.db.tables.final_test

import com.elberex.core.data.api.dto.training.TrainingDTO
import com.elberex.core.data.common.TestSettings
import com.elberex.finaltest.data.common.TestCommonImpl
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable
class FinalTest : TestCommonImpl, Serializable {
    constructor(trainingDTO: TrainingDTO, moduleSettings: TestSettings?) : super() {
        this.idTest = trainingDTO.id
        this.turnsCountTest = trainingDTO.turnsCount
        // The DTO time limit is multiplied by 60, so 15 becomes 900.
        this.timeLimitTest = trainingDTO.timeLimit.toInt() * 60
        this.scoresTest = trainingDTO.scoresFinal
        this.questionsTest = LinkedList()
        var settings = moduleSettings
        // Custom settings are merged onto the module settings; when moduleSettings is null, the
        // safe call keeps settings null.
        if (trainingDTO.customSettings != null) {
            settings = moduleSettings?.merge(TestSettings(trainingDTO.customSettings))
        }
        this.testSettingsCommon = settings


        if (trainingDTO.finalTest?.questions != null) {
            val finalTest = trainingDTO.finalTest
            if (finalTest != null) {
                val questions = finalTest.questions
                if (questions != null) {
                    for (questionDTO in questions) {
                        getQuestions().add(Question(questionDTO))
                    }
                }
            }
        }
    }

    constructor() : super() {}
}
