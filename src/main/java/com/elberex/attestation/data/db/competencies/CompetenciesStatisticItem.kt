package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticItemDto

import java.io.Serializable

/**
 * One competency's result in a competencies test statistic.
 */
class CompetenciesStatisticItem(var name: String = "", var percent: Int = 0) : Serializable {

    /**
     * A null name from the server becomes an empty string.
     */
    constructor(dto: CompetenciesStatisticItemDto) : this(dto.name ?: "", dto.percent)
}
