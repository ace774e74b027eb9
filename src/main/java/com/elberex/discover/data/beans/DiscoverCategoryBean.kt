package com.elberex.discover.data.beans

import com.elberex.discover.data.dto.get.DiscoverCategoryDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite table row for one category of discovers; its discovers are gathered in memory, not
 * stored with it. Categories sort by their order.
 */
@DatabaseTable
class DiscoverCategoryBean() : Comparable<DiscoverCategoryBean> {

    @DatabaseField(columnName = "id", id = true)
    var id = 0

    @DatabaseField(columnName = "name")
    var name: String? = null

    @DatabaseField(columnName = "order")
    var order = 0

    /**
     * This has no DatabaseField, so ORMLite neither stores nor loads it. It is empty after every
     * read.
     */
    val discovers: MutableList<DiscoverBean> = ArrayList()

    constructor(dto: DiscoverCategoryDTO) : this() {
        id = dto.id
        name = dto.name
        order = dto.order
    }

    /**
     * Only order is compared. Two categories with the same order compare as equal whatever their
     * ids.
     */
    override fun compareTo(other: DiscoverCategoryBean) = order.compareTo(other.order)
}
