package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesQuestionsDto

/**
 * The questions of one competencies test.
 */
class CompetenciesTestQuestionsResponse(val questions: List<CompetenciesQuestionsDto> = ArrayList())
