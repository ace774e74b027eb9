/*
 * Holds one question's statistics with its answer options converted from the DTO, and derives from
 * them whether the user answered and whether the answer was fully correct.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticUserResultsDto

import java.io.Serializable

class CompetenciesUserResults(
    var id: Int = 0,
    var question: String? = null,
    var type: String? = null,
    var userAnswers: List<CompetenciesStatisticUserAnswer> = emptyList()
) : Serializable{

    constructor(dto: CompetenciesStatisticUserResultsDto) : this(
        dto.id,
        dto.question,
        dto.type,
        dto.userAnswers.map { CompetenciesStatisticUserAnswer(it) }.toList()
    )

    val isQuestionAnswered : Boolean
        get() = userAnswers.find { it.checked } != null

    /**
     * True only when no option is wrong, so an empty answer list counts as correct while
     * isQuestionAnswered is false.
     */
    val isCorrectAnswered : Boolean
        get() = userAnswers.find { it.isWrongAnswered() } == null
}
