/*
 * Describes one learning material of a MaterialType; certificate, filePdf and url start null, and
 * the text fields start empty until set after construction.
 */
package com.elberex.learn.data.beans

import com.elberex.core.data.Certificate
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.UrlBean

class MaterialItem(
    val type: MaterialType,
    val isNew: Boolean
) {
    var order = 0
    var certificate: Certificate? = null
    var filePdf: ApiFile? = null
    var url: UrlBean? = null
    var title = ""
    var customLinkName = ""
    var description = ""
}
