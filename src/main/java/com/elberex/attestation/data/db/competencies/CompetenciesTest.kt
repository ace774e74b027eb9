/*
 * Persists a competency test as a row of the ORMLite table competencies_tests, filled either by
 * ORMLite through the no-argument constructor or from a server DTO. The DTO path normalizes null
 * strings, integer flags and the time limit. Nested settings are kept as one serialized column.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable(tableName = "competencies_tests")
class CompetenciesTest : Serializable {

    @DatabaseField
    var name: String = ""
    @DatabaseField
    var description: String = ""
    /**
     * Primary key of the table, taken unchanged from the DTO id.
     */
    @DatabaseField(id = true)
    var id: Int = 0
    @DatabaseField
    var order: Int = 0
    @DatabaseField
    var turnsCount: Int = 0
    @DatabaseField
    var timeLimit: Int = 0
    @DatabaseField(columnName = IS_NEW)
    var isNew: Boolean = false
    @DatabaseField
    var updatedAt: Long = 0
    @DatabaseField
    var completedDate: Long = 0
    @DatabaseField
    var currentTurn: Int = 0
    @DatabaseField
    var countQuestions: Int = 0
    /**
     * Stored as serialized bytes, so CompetenciesTestSettings must remain Serializable for rows to
     * be written and read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var testSettings: CompetenciesTestSettings? = null

    /**
     * ORMLite builds rows through this no-argument constructor before setting the fields.
     */
    constructor() {
        name = ""
        description = ""
    }

    constructor(competenciesTestDto: CompetenciesTestDto) : this() {
        id = competenciesTestDto.id
        name = nullToEmpty(competenciesTestDto.name)
        description = nullToEmpty(competenciesTestDto.description)
        order = competenciesTestDto.order
        turnsCount = competenciesTestDto.turnsCount
        // Scaled by 60, e.g. a DTO value of 5 is stored as 300.
        timeLimit = competenciesTestDto.timeLimit * 60
        // Only a value of 1 becomes true.
        isNew = competenciesTestDto.isNew == 1
        updatedAt = competenciesTestDto.updayedAt
        completedDate = competenciesTestDto.completeDate
        currentTurn = competenciesTestDto.currentTurn
        countQuestions = competenciesTestDto.countQuestions
        val customSettings = competenciesTestDto.customSettings
        // Without custom settings in the DTO, testSettings stays null.
        if (customSettings != null) {
            testSettings = CompetenciesTestSettings(customSettings)
        }
    }

    companion object {
        /**
         * Column name for isNew, shared with code that queries by it.
         */
        const val IS_NEW = "isNew"

        private fun nullToEmpty(s: String?): String {
            return s ?: ""
        }
    }
}
