/*
 * Adapts one interaction's id, optional URL and size to the Downloadable interface by returning
 * the constructor values unchanged.
 */
package com.elberex.learn.data.beans.downloadable

import com.elberex.downloadable.Downloadable

class InteractionDownloadable(
    private val idInteraction: Int,
    private val urlInteraction: String?,
    private val sizeInteraction: Long
) : Downloadable {
    override fun getId(): Int {
        return idInteraction
    }

    override fun getUrl(): String? {
        return urlInteraction
    }

    override fun getSize(): Long {
        return sizeInteraction
    }

    /**
     * Returns null because an interaction holds no nested Downloadable items.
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
