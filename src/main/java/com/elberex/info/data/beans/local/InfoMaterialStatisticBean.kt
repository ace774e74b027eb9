/*
 * Tracks per-material state in its own table: favorite, new and changed flags plus a date. Each
 * row links to an InfoSubCategoryStatisticBean through a required foreign column.
 */
package com.elberex.info.data.beans.local

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class InfoMaterialStatisticBean {

    /**
     * Copies only the id and leaves subcategory null; since that column cannot be null, a
     * subcategory has to be set before the bean is saved.
     */
    constructor(infoMaterialBean: InfoMaterialBean) {
        this.id = infoMaterialBean.id
    }

    @DatabaseField(columnName = IS_FAVORITE)
    var isFavorite = false

    @DatabaseField
    var date: Long = 0

    @DatabaseField(columnName = IS_NEW)
    var isNew = false

    @DatabaseField(columnName = IS_CHANGED)
    var isChanged: Boolean = false

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    var subcategory: InfoSubCategoryStatisticBean? = null

    /**
     * Sets every field except isChanged, which stays false.
     */
    constructor(
        id: Int,
        date: Long,
        isFavorite: Boolean,
        isNew: Boolean,
        subcategory: InfoSubCategoryStatisticBean
    ) {
        this.id = id
        this.date = date
        this.isFavorite = isFavorite
        this.isNew = isNew
        this.subcategory = subcategory
    }

    constructor() {
        // ORMLite needs a no-arg constructor
    }

    companion object {
        const val IS_NEW = "is_new"
        const val IS_FAVORITE = "is_favorite"
        const val IS_CHANGED = "is_changed"
    }
}
