package com.elberex.attestation.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A test or interview the user has opened while the server still marks it new; kept until the
 * server is told. The type is the key the id is sent under.
 */
@DatabaseTable
class AttestationIsNewBean {

    /**
     * Keyed by id only, so a test and an interview with the same id share one key.
     */
    @DatabaseField(id = true)
    var id = 0

    @DatabaseField(columnName = TYPE)
    var type: String? = null

    constructor() // for ORMLite

    constructor(type: String, id: Int) {
        this.type = type
        this.id = id
    }

    companion object {
        /**
         * Column name, also used by AttestationIsCheckedBean.
         */
        const val TYPE = "type"
    }
}
