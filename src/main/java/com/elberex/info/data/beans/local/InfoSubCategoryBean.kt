/*
 * Maps a subcategory row to ORMLite, tied to its parent InfoCategoryBean by a required foreign
 * column. Equality and hash code both use only the id. Copies made by the id-and-title
 * constructors therefore match the row they came from.
 */
package com.elberex.info.data.beans.local

import com.elberex.searchable.Searchable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
open class InfoSubCategoryBean : Searchable, Serializable {

    @DatabaseField
    var title: String = ""

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var order: Int = 0

    @DatabaseField
    var updatedAt: Long = 0

    @DatabaseField(canBeNull = false, foreign = true, dataType = DataType.SERIALIZABLE, foreignAutoRefresh = true)
    var category: InfoCategoryBean? = null

    constructor() // for ORMLite

    /**
     * Delegates to the copy constructor for id and title, then attaches the given category.
     */
    constructor(infoSubCategoryBean: InfoSubCategoryBean,
                category: InfoCategoryBean) : this(infoSubCategoryBean) {
        this.category = category
    }

    constructor(id: Int, order: Int, title: String?, updatedAt: Long, category: InfoCategoryBean) {
        this.id = id
        this.order = order
        this.title = title ?: ""
        this.updatedAt = updatedAt
        this.category = category
    }

    /**
     * Copies id and title only; order, updatedAt and category keep their defaults.
     */
    constructor(infoSubCategoryBean: InfoSubCategoryBean) {
        this.id = infoSubCategoryBean.id
        this.title = infoSubCategoryBean.title
    }

    /** The same subcategory read twice is one key of the maps that group materials under it. */
    override fun equals(other: Any?): Boolean = other is InfoSubCategoryBean && other.id == id

    override fun hashCode(): Int = id

    /**
     * Returns an empty array, so a subcategory adds no text to search.
     */
    override fun getSearchContent(): Array<String> {
        return emptyArray()
    }
}
