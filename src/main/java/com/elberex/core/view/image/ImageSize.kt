package com.elberex.core.view.image

/**
 * Width and height of an image, in pixels.
 */
class ImageSize(val width: Int, val height: Int)
