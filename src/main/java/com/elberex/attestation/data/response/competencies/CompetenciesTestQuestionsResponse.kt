package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesQuestionsDto

/**
 * The questions of one competencies test, and the server's timestamp of this attempt.
 */
class CompetenciesTestQuestionsResponse(val questions: List<CompetenciesQuestionsDto> = ArrayList(), val timestamp: Long = 0)
