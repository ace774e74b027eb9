package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestStatisticDto

/**
 * Statistics of competencies tests as the server sends them.
 */
class CompetenciesStatisticResponse(val tests: List<CompetenciesTestStatisticDto> = ArrayList())
