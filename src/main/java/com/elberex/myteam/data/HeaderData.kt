/*
 * Header display values; every field defaults to empty, zero, false or null, so callers pass only
 * what they show.
 */
package com.elberex.myteam.data

import com.elberex.core.data.api.Image

class HeaderData(
    val name: String = "",
    val left: String = "",
    val center: String = "",
    val right: String = "",
    val image: Image? = null,
    val isShowingImage: Boolean = false,
    val attr: ImageAttr? = null,
    val leftPlurals: Int = 0,
    val centerPlurals: Int = 0,
    val rightPlurals: Int = 0,
    val date: String? = null
)
