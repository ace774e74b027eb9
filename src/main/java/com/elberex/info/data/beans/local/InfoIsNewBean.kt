/*
 * Holds one ORMLite row pairing an id with a type string, stored in the column named by TYPE.
 */
package com.elberex.info.data.beans.local

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class InfoIsNewBean {

    companion object {
        const val TYPE = "type"
    }

    @DatabaseField(columnName = TYPE)
    var type: String? = null

    @DatabaseField(id = true)
    var id = 0


    constructor() // for ORMLite


    constructor(type: String, id: Int) {
        this.type = type
        this.id = id
    }

}
