package com.elberex.discover.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite table row for a discover whose new mark was cleared on the device and not yet sent.
 */
@DatabaseTable
class DiscoverIsNewBean {

    /**
     * The discover's id is the key, so a discover has at most one row.
     */
    @DatabaseField(id = true)
    var id = 0

    constructor() // for ORMLite

    constructor(id: Int) {
        this.id = id
    }
}
