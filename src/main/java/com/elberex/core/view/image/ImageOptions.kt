package com.elberex.core.view.image

import com.elberex.core.data.api.Image

/**
 * How an image is asked for and shown: the size variant, the corner radius in dp (-1 keeps the
 * view's own) and the error look (null keeps the view's own).
 */
class ImageOptions @JvmOverloads constructor(
        val size: Image.Size,
        val radiusDP: Int = -1,
        val errorDesc: ErrorDesc? = null
)
