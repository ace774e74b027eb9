/*
 * Adapts one material's id, optional URL and size to the Downloadable interface by returning the
 * constructor values unchanged.
 */
package com.elberex.learn.data.beans.downloadable

import com.elberex.downloadable.Downloadable

class MaterialDownloadable(
    private val idMaterial: Int,
    private val urlMaterial: String?,
    private val sizeMaterial: Long
) : Downloadable {
    override fun getId(): Int {
        return idMaterial
    }

    override fun getUrl(): String? {
        return urlMaterial
    }

    override fun getSize(): Long {
        return sizeMaterial
    }

    /**
     * Returns null because a material holds no nested Downloadable items.
     */
    override fun getInnerContent(): List<Downloadable?>? {
        return null
    }

    /**
     * Returns true whatever the values are.
     */
    override fun neededForSizeCalculation(): Boolean {
        return true
    }
}
