/*
 * Holds the statistics result for one question: its id, text and type, plus the user's answers
 * read from the user_answers key, which has no constructor default.
 */
package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

class CompetenciesStatisticUserResultsDto(val id: Int = 0,
                                          val question: String? = null,
                                          val type: String? = null,
                                          @SerializedName("user_answers")
                                          val userAnswers: @JvmSuppressWildcards List<CompetenciesStatisticUserAnswerDto>
)
