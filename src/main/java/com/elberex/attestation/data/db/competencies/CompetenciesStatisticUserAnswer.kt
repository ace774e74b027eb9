/*
 * Holds one answer option from a user's test statistics, with the DTO's integer flags turned into
 * booleans.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticUserAnswerDto
import com.elberex.core.data.api.Image

import java.io.Serializable

class CompetenciesStatisticUserAnswer(
    var id: Int = 0,
    var mcqAnswer: String? = null,
    var imageAnswer: Image? = null,
    var correct: Boolean = false,
    var checked: Boolean = false
) : Serializable {

    constructor(dto: CompetenciesStatisticUserAnswerDto) : this(
        dto.id,
        dto.mcqAnswer,
        dto.imageAnswer,
        dto.correct == 1,
        dto.checked == 1
    )

    fun isWrongAnswered(): Boolean {
        return isCorrectAnswered().not()
    }

    /**
     * An option counts as correct when its checked state matches its correctness, e.g.
     * correct=false and checked=false is correct.
     */
    fun isCorrectAnswered(): Boolean {
        return correct == checked
    }
}
