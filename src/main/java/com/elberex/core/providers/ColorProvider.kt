/*
 * Exposes fixed color resource ids for answer and progress states; each getter returns a resource
 * id, not a resolved color, so callers must resolve it against a Context or theme.
 */
package com.elberex.core.providers

import androidx.annotation.ColorRes
import com.elberex.core.R

class ColorProvider {
    @get:ColorRes
    val correctColor: Int
        get() = R.color.correct

    @get:ColorRes
    val wrongColor: Int
        get() = R.color.wrong

    @get:ColorRes
    val notStartedColor: Int
        get() = R.color.notStarted

    @get:ColorRes
    val notUsedColor: Int
        get() = R.color.notUsed

    @get:ColorRes
    val disabledColor: Int
        get() = R.color.disabled

    @get:ColorRes
    val highEmphasisColor: Int
        get() = R.color.highEmphasis
}
