package com.elberex.attestation.data.dto.competencies

/**
 * One competency's result as the server computes it.
 */
class CompetenciesStatisticItemDto(val name: String? = null, val percent: Int = 0)
