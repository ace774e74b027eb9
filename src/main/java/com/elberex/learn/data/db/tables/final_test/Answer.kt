/*
 * Holds one answer option, built from a DTO or from raw values, with a null answer text stored as
 * an empty string.
 */
package com.elberex.learn.data.db.tables.final_test

import com.elberex.core.data.learn.AnswerDTO
import java.io.Serializable

class Answer : Serializable {
    var id: Int = 0
    var answer: String = ""
    var correctAnswer: String? = null

    constructor(answerDTO: AnswerDTO) {
        this.id = answerDTO.id
        this.answer = answerDTO.mcqAnswer ?: ""
        this.correctAnswer = answerDTO.correct
    }

    constructor(id: Int, answer: String?, correct: String?) {
        this.id = id
        this.answer = answer ?: ""
        this.correctAnswer = correct
    }

    /**
     * Parses correctAnswer as an integer: "1" gives 1, while null or text such as "yes" gives 0.
     */
    val correct: Int
        get() {
            try {
                return Integer.parseInt(correctAnswer)
            } catch (e: NumberFormatException) {
                return 0
            }

        }
}
