/*
 * Describes an image to show with its error description, a corner rounding that defaults to 4 and
 * a blur opt-out.
 */
package com.elberex.core.data

import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ErrorDesc

class ImageComponent (
        val image : Image?,
        val errorDesc: ErrorDesc,
        val round : Int = 4,
        val notUseBlur : Boolean = false
) {
    companion object {
        const val ROUND_FROM_VIEW = -1
    }
}
