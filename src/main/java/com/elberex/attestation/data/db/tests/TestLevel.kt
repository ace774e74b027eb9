package com.elberex.attestation.data.db.tests

import com.elberex.attestation.data.dto.tests.LevelDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * A level of tests; a closed level keeps its tests from being taken.
 */
@DatabaseTable(tableName = "test_levels")
class TestLevel : Serializable {

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var name: String = ""

    /**
     * Sort key for TestLevelProvider.getListOrdered, in ascending order.
     */
    @DatabaseField
    var order = 0

    @DatabaseField
    var isAvailable = false

    @DatabaseField
    var updatedAt: Long = 0

    // Used in orm lite db
    constructor()

    constructor(dto: LevelDTO) {
        id = dto.id
        // A null name becomes an empty string.
        name = dto.name ?: ""
        order = dto.order
        // Only 1 opens the level. Any other value keeps it closed.
        isAvailable = dto.isAvailable == 1
        updatedAt = dto.updatedAt
    }
}
