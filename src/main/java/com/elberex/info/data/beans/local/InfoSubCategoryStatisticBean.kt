/*
 * Links a subcategory id to its InfoCategoryStatisticBean, the level between category and material
 * statistic rows.
 */
package com.elberex.info.data.beans.local

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class InfoSubCategoryStatisticBean {

    @DatabaseField(id = true)
    var id = 0

    /**
     * Non-null column; foreignAutoRefresh loads the category's fields when this row is read.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    var category: InfoCategoryStatisticBean? = null

    constructor() {
        // ORMLite needs a no-arg constructor
    }

    constructor(id: Int, category: InfoCategoryStatisticBean?) {
        this.id = id
        this.category = category
    }
}
