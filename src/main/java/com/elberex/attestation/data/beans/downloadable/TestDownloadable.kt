/*
 * Wraps a test or other content item as a Downloadable with a fixed size and nested items,
 * excluded from size calculation and without a URL.
 */
package com.elberex.attestation.data.beans.downloadable

import com.elberex.downloadable.Downloadable

class TestDownloadable(
    id: Int,
    private val sizeTest: Long,
    val title: String,
    private val innerItems: List<Downloadable>?,
    val isTest: Boolean
): Downloadable {

    // Non-test content is identified by the negated id
    private val idTest: Int = if(isTest) id else -id

    override fun getId(): Int = idTest

    override fun getSize(): Long = sizeTest

    /**
     * Builds a new list on every call, empty when innerItems is null.
     */
    override fun getInnerContent(): List<Downloadable> {
        val list = mutableListOf<Downloadable>()
        innerItems?.let { list.addAll(it) }
        return list
    }

    override fun neededForSizeCalculation(): Boolean = false

    override fun getUrl(): String? = null
}
