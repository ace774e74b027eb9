/*
 * Carries an image, its error description and a corner rounding that defaults to 4.
 */
package com.elberex.core.data

import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ErrorDesc

class ImageMultipleComponent constructor(
        val image : Image?,
        val errorDesc: ErrorDesc,
        val round : Int = 4
)
