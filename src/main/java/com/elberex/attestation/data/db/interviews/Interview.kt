/*
 * Maps an attestation item received as a DTO into an ORMLite row of the "interviews" table, linked
 * to its level by a foreign key that is refreshed on read. Nullable DTO fields fall back to zero,
 * an empty string or false.
 */
package com.elberex.attestation.data.db.interviews

import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable(tableName = "interviews")
open class Interview : Serializable {

    @DatabaseField
    var description: String = ""

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var isNew = false

    @DatabaseField
    var name: String = ""

    @DatabaseField
    var order = 0

    @DatabaseField
    var updatedAt: Long = 0

    @DatabaseField
    var questionCount = 0

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    var level: InterviewLevel<InterviewLevelDTO>? = null

    // Used in orm lite db
    constructor()

    constructor(dto: AttestationItemDTO, level: InterviewLevel<InterviewLevelDTO>) {
        this.id = dto.id ?: 0
        this.name = dto.name ?: ""
        this.description = dto.description ?: ""
        this.level = level
        // The DTO sends the flag as a number: any positive value, such as 1, sets isNew, while 0
        // or null leave it false.
        this.isNew = (dto.isNew ?: 0) > 0
        this.order = dto.order ?: 0
        this.updatedAt = dto.updatedAt ?: 0

        // Only the size of the question list is kept here; a null list leaves the count at its
        // default of 0.
        if (dto.questions != null)
            this.questionCount = dto.questions?.size ?: 0
    }
}
