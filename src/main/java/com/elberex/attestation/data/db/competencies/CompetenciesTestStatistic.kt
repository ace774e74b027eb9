/*
 * Stores one competencies test's statistic as an ORMLite row keyed by id, built either empty for
 * ORMLite or from the server's CompetenciesTestStatisticDto. The competency scores and the
 * per-question results are each saved as one serialized column. The results column is private and
 * exposed as userResults, so callers read and write a plain List while the column always holds an
 * ArrayList.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestStatisticDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * The result of one competencies test, under the test's id. A changed statistic is still to be
 * sent.
 */
@DatabaseTable(tableName = "competencies_statistics")
class CompetenciesTestStatistic : Serializable {

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var timestamp: Long = 0

    @DatabaseField
    var startTime: Long = 0

    @DatabaseField
    var complitedDate: Long = 0

    @DatabaseField
    var currentTurn = 0

    @DatabaseField
    var completed = false

    @DatabaseField
    var percent = 0

    @DatabaseField(columnName = "changed")
    var changed = false

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var competencies: ArrayList<CompetenciesStatisticItem> = ArrayList()

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private var results: ArrayList<CompetenciesUserResults> = ArrayList()

    var userResults: List<CompetenciesUserResults>
        get() = results
        set(value) {
            // Copying into a new ArrayList keeps the column's declared type whatever List the
            // caller passes, and detaches the stored list from it.
            results = ArrayList(value)
        }

    // Used in orm lite db
    constructor()

    constructor(dto: CompetenciesTestStatisticDto) {
        id = dto.id
        timestamp = dto.timestamp
        startTime = dto.startTime
        complitedDate = dto.completeDate
        currentTurn = dto.currentTurn
        // The DTO carries completion as an int; only 1 counts as completed, so 0 or any other
        // value gives false.
        completed = dto.completed == 1
        percent = dto.percent
        // A null list from the server becomes an empty one, and each item goes through the
        // CompetenciesStatisticItem constructor, which turns a null name into an empty string.
        competencies = ArrayList(dto.competencies.orEmpty().map { CompetenciesStatisticItem(it) })
        results = ArrayList(dto.userResults.orEmpty().map { CompetenciesUserResults(it) })
    }
}
