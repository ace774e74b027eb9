/*
 * A single material file. Its pdf address is the URL, its size is returned as stored, it has no
 * nested content, and it always counts toward size calculation.
 */
package com.elberex.info.data.beans.downloadable

import com.elberex.downloadable.Downloadable

class MaterialDownloadable(
    var idDownloadable: Int,
    var pdf: String?,
    var sizeDownloadable: Long
) : Downloadable {
    override fun getId(): Int {
        return idDownloadable
    }

    override fun getUrl(): String? {
        return pdf
    }

    override fun getSize(): Long {
        return sizeDownloadable
    }

    override fun getInnerContent(): List<Downloadable> {
        return emptyList()
    }

    override fun neededForSizeCalculation(): Boolean {
        return true
    }
}
