/*
 * Carries one answer option in competencies statistics, as text or an image; correct and checked
 * are kept as Int values that default to 0.
 */
package com.elberex.attestation.data.dto.competencies

import com.elberex.core.data.api.Image

class CompetenciesStatisticUserAnswerDto(val id: Int = 0,
                                         var mcqAnswer: String? = null,
                                         var imageAnswer: Image? = null,
                                         val correct: Int = 0,
                                         val checked: Int = 0
)
