/*
 * Describes a downloadable category. Its html serves as the URL, and its pdfs and images are
 * nested downloadables. getSize adds the category's own size to the sizes of those children, and
 * getInnerContent returns the images followed by the pdfs.
 */
package com.elberex.info.data.beans.downloadable

import com.elberex.core.utils.StringUtils
import com.elberex.downloadable.Downloadable
import java.util.LinkedList

class CategoryDownloadable(
    var idCategory: Int,
    var title: String?,
    var html: String?,
    var sizeCategory: Long,
    var imagesSize: Long,
    var pdfsSize: Long,
    var pdfs: List<Downloadable>?,
    var images: List<Downloadable>?
) : Downloadable {
    override fun getId(): Int {
        return idCategory
    }

    override fun getUrl(): String? {
        return html
    }

    /**
     * Adds getSize of every pdf and image, skipping a list that is null, then adds sizeCategory.
     * Example: sizeCategory 100, pdfs of 20 and 30, and images null give 150.
     */
    override fun getSize(): Long {
        var innerSize: Long = 0
        if (pdfs != null) {
            for (downloadable in pdfs!!) {
                innerSize += downloadable.getSize()
            }
        }

        if (images != null) {
            for (downloadable in images!!) {
                innerSize += downloadable.getSize()
            }
        }

        return sizeCategory + innerSize
    }

    override fun getInnerContent(): List<Downloadable> {
        // A new list is built on each call, so a caller can change it without altering pdfs or
        // images.
        val content: MutableList<Downloadable> = LinkedList<Downloadable>()
        if (images != null) {
            content.addAll(images!!)
        }
        if (pdfs != null) {
            content.addAll(pdfs!!)
        }

        return content
    }

    /**
     * Returns true only when html is non-empty according to StringUtils.isEmpty.
     */
    override fun neededForSizeCalculation(): Boolean {
        return !(StringUtils.isEmpty(getUrl()))
    }
}
