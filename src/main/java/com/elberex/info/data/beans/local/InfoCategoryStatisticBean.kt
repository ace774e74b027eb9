/*
 * Stores, per id, a view date and an is_new flag in its own ORMLite table; equality compares only
 * the id.
 */
package com.elberex.info.data.beans.local

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class InfoCategoryStatisticBean {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var viewDate: Long = 0

    /**
     * The column is named is_new through the companion constant, so queries on this flag use
     * IS_NEW rather than the property name.
     */
    @DatabaseField(columnName = IS_NEW)
    var isNew: Boolean = false

    constructor() {
        // ORMLite needs a no-arg constructor
    }

    constructor(id: Int, isNew: Boolean, viewDate: Long) {
        this.id = id
        this.isNew = isNew
        this.viewDate = viewDate
    }

    /**
     * Same class and same id make two beans equal; viewDate and isNew do not affect the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as InfoCategoryStatisticBean
        return id == other.id
    }

    companion object {
        const val IS_NEW = "is_new"
    }
}
