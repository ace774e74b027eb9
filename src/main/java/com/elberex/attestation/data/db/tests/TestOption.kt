/*
 * Wraps an AnswerDTO as an option, using empty values for missing text or image; correct is true
 * only for the string "1".
 */
package com.elberex.attestation.data.db.tests

import com.elberex.core.data.api.Image
import com.elberex.core.data.learn.AnswerDTO
import java.io.Serializable

class TestOption(dto: AnswerDTO) : Serializable {

    val id: Int = dto.id
    val answer: String = dto.mcqAnswer ?: ""
    val imageAnswer: Image = dto.imageAnswer ?: Image()
    val correct: Boolean = dto.correct == "1"
}
