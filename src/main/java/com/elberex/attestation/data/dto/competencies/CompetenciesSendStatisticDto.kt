package com.elberex.attestation.data.dto.competencies

/**
 * The server's answer to a sent competencies result: the score of each competency and the
 * percent of the whole test.
 */
class CompetenciesSendStatisticDto(
    val competencies: List<CompetenciesStatisticItemDto> = ArrayList(),
    val percent: Int = 0
)
