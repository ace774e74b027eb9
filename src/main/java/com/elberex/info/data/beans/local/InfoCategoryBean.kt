/*
 * Maps a category row to an ORMLite table and also travels between components as a Serializable
 * object. The companion column names let queries address the same columns the annotated fields
 * use. The html and image fields are stored as serialized blobs, not as their own tables. Identity
 * rests on id alone, which is also the caller-supplied primary key.
 */
package com.elberex.info.data.beans.local

import com.elberex.core.data.api.Html
import com.elberex.core.data.api.Image
import com.elberex.downloadable.DownloadStatus
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
open class InfoCategoryBean : Serializable {

    /**
     * Column names shared by the field annotations below and by any query that filters or updates
     * these columns by name.
     */
    companion object {
        const val COLUMN_TITLE = "title"
        const val COLUMN_NEW_COUNT = "newCount"
        const val COLUMN_DOWNLOAD_STATUS = "downloadStatus"
        const val COLUMN_HTML = "html"
        const val COLUMN_FULL_SIZE = "fullSize"
    }

    @DatabaseField(columnName = COLUMN_TITLE)
    var title: String = ""

    @DatabaseField(columnName = COLUMN_NEW_COUNT)
    var newCount = 0

    /**
     * Non-null by type, and setDownloadStatus stores NONE when given null, so this column holds
     * NONE rather than null.
     */
    @DatabaseField(columnName = COLUMN_DOWNLOAD_STATUS)
    var downloadStatusInfo: DownloadStatus = DownloadStatus.NONE

    /**
     * Primary key set by the caller, not generated by the database.
     */
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var color: Int = 0

    @DatabaseField
    var imageFolder: Int = 0

    @DatabaseField
    var order: Int = 0

    @DatabaseField
    var description: String? = null

    /**
     * Stored through Java serialization, so Html must stay Serializable for rows to be written and
     * read back.
     */
    @DatabaseField(columnName = COLUMN_HTML, dataType = DataType.SERIALIZABLE)
    var html: Html? = null

    @DatabaseField
    var updatedAt: Long = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image: Image? = null

    @DatabaseField
    var isNew = false

    @DatabaseField
    var isChanged = false

    @DatabaseField(columnName = COLUMN_FULL_SIZE)
    var fullSize: Long = 0


    constructor()

    /**
     * Fills only identity, display and ordering fields; description, html, image, flags and sizes
     * keep their defaults.
     */
    constructor(id: Int, title: String, imageFolder: Int, color: Int, order: Int) {
        this.id = id
        this.title = title
        this.color = color
        this.imageFolder = imageFolder
        this.order = order
    }

    /**
     * A null title is stored as an empty string, keeping title non-null.
     */
    constructor(id: Int, title: String?, description: String?, html: Html?, order: Int, updatedAt: Long,
                        image: Image?, isNew: Boolean, isChanged: Boolean, fullSize: Long) {
        this.id = id
        this.title = title ?: ""
        this.color = color
        this.imageFolder = imageFolder
        this.order = order
        this.description = description
        this.html = html
        this.updatedAt = updatedAt
        this.image = image
        this.isNew = isNew
        this.isChanged = isChanged
        this.fullSize = fullSize
    }

    @Suppress("unused")
    fun setDownloadStatus(status: DownloadStatus?) {
        this.downloadStatusInfo = status ?: DownloadStatus.NONE
    }


    /**
     * Two beans are equal when they share a concrete class and an id; title, updatedAt and every
     * other field are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as InfoCategoryBean
        return id == other.id
    }

}
