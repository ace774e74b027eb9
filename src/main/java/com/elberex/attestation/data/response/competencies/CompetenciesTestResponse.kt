package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestDto

/**
 * Competencies tests as the server sends them.
 */
class CompetenciesTestResponse(val tests: List<CompetenciesTestDto> = ArrayList())
