/*
 * Certificate is an ORMLite-persisted record that can be built empty, from explicit values or from
 * a CertificateDto. It exposes its title for search.
 */
package com.elberex.core.data

import com.elberex.core.data.certificates.CertificateDto
import com.elberex.searchable.Searchable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable
open class Certificate : Searchable, Serializable {
    @DatabaseField
    var title = ""

    @DatabaseField
    var url: String = ""

    /**
     * The id field is the table's primary key.
     */
    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var order = 0

    @DatabaseField
    var receivingDate: Long = 0

    /**
     * The category is stored as a serialized value, not as a separate table row.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var category: CertificateCategory? = null

    /**
     * This flag has no DatabaseField, so it is not saved and reads back as false.
     */
    var isSelected = false

    constructor()

    constructor(id: Int, order: Int, title: String, receivingDate: Long, url: String, category: CertificateCategory?)
            : this() {
        this.id = id
        this.order = order
        this.title = title
        this.receivingDate = receivingDate
        this.url = url
        this.category = category
    }

    constructor(certificateDto: CertificateDto, category: CertificateCategory?) : this() {
        id = certificateDto.id
        order = certificateDto.order
        // Missing DTO names and urls become empty strings so the non-null fields stay valid.
        title = certificateDto.name ?: ""
        // The DTO date is scaled by 1000, so a DTO value of 1500 is stored as 1500000.
        receivingDate = certificateDto.date * 1000
        url = certificateDto.url ?: ""
        this.category = category
    }

    /**
     * Search matches only the title.
     */
    override fun getSearchContent(): Array<String> {
        return arrayOf(title)
    }
}
