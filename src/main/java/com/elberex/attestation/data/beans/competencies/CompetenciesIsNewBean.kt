package com.elberex.attestation.data.beans.competencies

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A competencies test the user has opened while the server still marks it new; kept until the
 * server is told.
 */
@DatabaseTable
class CompetenciesIsNewBean {

    /**
     * The test's id is the primary key, so there is at most one row per test.
     */
    @DatabaseField(id = true)
    var id = 0

    constructor() // for ORMLite

    constructor(id: Int) {
        this.id = id
    }
}
