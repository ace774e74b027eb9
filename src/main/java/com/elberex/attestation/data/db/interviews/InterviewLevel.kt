package com.elberex.attestation.data.db.interviews

import com.elberex.attestation.data.dto.tests.InterviewLevelDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * A level of interviews; the DTO type only constrains what the mapping constructor accepts.
 */
@DatabaseTable(tableName = "interview_levels")
class InterviewLevel<DTO : InterviewLevelDTO> : Serializable {

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var name: String = ""

    /**
     * Sort key for InterviewLevelProvider.getListOrdered, in ascending order.
     */
    @DatabaseField
    var order = 0

    @DatabaseField
    var updatedAt: Long = 0

    // Used in orm lite db
    constructor()

    /**
     * Only a null name is replaced, by an empty string. id, order and updatedAt are copied as
     * sent.
     */
    constructor(dto: DTO) {
        id = dto.id
        name = dto.name ?: ""
        order = dto.order
        updatedAt = dto.updatedAt
    }
}
