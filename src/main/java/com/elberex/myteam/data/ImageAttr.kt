package com.elberex.myteam.data

/**
 * How a header image is drawn: the background colour and drawable shown when it fails to load, and
 * the corner radius in dp.
 */
class ImageAttr(
    val errorBg: Int,
    val radiusDp: Int,
    val errorDrawableId: Int
)
