/*
 * Maps a material row to ORMLite, built either from a MaterialDTO or as a bare id plus subcategory
 * reference. Each material points to its parent InfoSubCategoryBean through a required foreign
 * column that is refreshed on load. It implements Searchable, offering title and short description
 * as search text, and compares by id alone.
 */
package com.elberex.info.data.beans.local

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO
import com.elberex.searchable.Searchable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class InfoMaterialBean : Searchable, Serializable {

    @DatabaseField
    var title: String = ""

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image: Image = Image()

    @DatabaseField
    var description: String? = ""

    @DatabaseField
    var shortDescription: String = ""

    @DatabaseField(id = true)
    var id: Int = 0

    /**
     * Required foreign reference; foreignAutoRefresh makes ORMLite fill in the subcategory's
     * fields when a material is read, not just its id.
     */
    @DatabaseField(canBeNull = false, foreign = true, dataType = DataType.SERIALIZABLE, foreignAutoRefresh = true)
    var subcategory: InfoSubCategoryBean? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var attachment: ApiFile? = null

    @DatabaseField
    var order: Int = 0

    @DatabaseField
    var size: Long = 0

    @DatabaseField
    var updatedAt: Long = 0

    @Deprecated("")
    @DatabaseField
    var isChanged: Boolean = false

    @DatabaseField
    var type: String? = null

    @DatabaseField
    var url: String? = null

    @DatabaseField
    var useIntegrationToken: Boolean = false

    constructor()

    /**
     * Copies only the id from the given material and attaches the given subcategory; all other
     * fields keep their defaults.
     */
    constructor(
        infoMaterialBean: InfoMaterialBean,
        infoSubCategoryBean: InfoSubCategoryBean
    ) {
        this.id = infoMaterialBean.id
        this.subcategory = infoSubCategoryBean
    }

    /**
     * The DTO's description goes to shortDescription and its content to description; null strings
     * become empty and a null image becomes a new Image. useIntegrationToken is true only for
     * exactly 1, so 1 gives true while 0 or 2 gives false.
     */
    constructor(
        dto: MaterialDTO,
        isChanged: Boolean,
        subcategory: InfoSubCategoryBean
    ) {
        this.id = dto.id
        title = dto.title ?: ""
        image = dto.image ?: Image()
        shortDescription = dto.description ?: ""
        description = dto.content ?: ""
        attachment = dto.attachment
        order = dto.order
        size = dto.size
        updatedAt = dto.updatedAt
        this.isChanged = isChanged
        this.subcategory = subcategory
        type = dto.type
        url = dto.url
        useIntegrationToken = dto.useIntegrationToken == 1
    }

    /**
     * True only for the exact lowercase string link; a null type gives false.
     */
    val isLink: Boolean
        get() = type == "link"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as InfoMaterialBean
        return id == other.id
    }

    /**
     * Only title and shortDescription are searched; the full description is left out.
     */
    override fun getSearchContent(): Array<String> {
        return arrayOf(title, shortDescription)
    }
}
