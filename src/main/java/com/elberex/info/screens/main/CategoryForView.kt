/*
 * Wraps a stored category for the main list, copying its displayed fields and adding download
 * progress counters that start at count 1, countMax 1, progress 0 and step 1.
 */
package com.elberex.info.screens.main

import com.elberex.info.data.beans.local.InfoCategoryBean

class CategoryForView(category: InfoCategoryBean) : InfoCategoryBean() {
    var imageSize: Long = 0
    var pdfSize: Long = 0
    var count: Int = 1
    var countMax: Int = 1
    var progress:Int = 0
    var step:Int = 1

    init {
        this.id = category.id
        this.title = category.title
        this.description = category.description
        this.html = category.html
        this.color = category.color
        this.image = category.image
        this.imageFolder = category.imageFolder
        this.order = category.order
        this.updatedAt = category.updatedAt
        this.fullSize = category.fullSize
        // Download status is set through the setter, not by assigning a field.
        setDownloadStatus(category.downloadStatusInfo)
        this.newCount = category.newCount
    }
}
