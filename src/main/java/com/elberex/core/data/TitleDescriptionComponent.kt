package com.elberex.core.data

import androidx.annotation.ColorRes
import com.elberex.core.R

/**
 * A title with a description under it; textColor is the color resource of the description.
 */
class TitleDescriptionComponent @JvmOverloads constructor(
        val title: String,
        val description: String,
        @ColorRes textColor: Int = R.color.mediumEmphasis
) {
    @ColorRes
    val descriptionColor: Int = textColor
}
