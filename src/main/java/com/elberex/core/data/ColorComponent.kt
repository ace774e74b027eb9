package com.elberex.core.data

import androidx.annotation.DrawableRes

/**
 * Resource id used as the background of a row's status indicator.
 */
class ColorComponent(@DrawableRes val color: Int)
