package com.elberex.core.view.image

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes

/**
 * What an image view shows when it has no picture: a drawable on a background colour, inset by
 * padding pixels. A backgroundColor of 0 leaves the view's own background.
 */
class ErrorDesc @JvmOverloads constructor(
        @ColorRes val backgroundColor: Int,
        @DrawableRes val drawable: Int,
        val padding: Int = 0
) {
    /**
     * The background colour is 0, so ImageHelper.showError keeps the view's own background. The
     * padding is 0.
     */
    constructor(@DrawableRes drawable: Int) : this(0, drawable)
}
