package com.elberex.attestation.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A test whose checked result the user has seen; kept until the server is told.
 */
@DatabaseTable
class AttestationIsCheckedBean {

    /**
     * The id alone is the key, so saving the same id again refers to the same row whatever the
     * type.
     */
    @DatabaseField(id = true)
    var id = 0

    /**
     * Uses the same column name as AttestationIsNewBean.
     */
    @DatabaseField(columnName = AttestationIsNewBean.TYPE)
    var type: String? = null

    constructor() // for ORMLite

    constructor(type: String, id: Int) {
        this.type = type
        this.id = id
    }
}
