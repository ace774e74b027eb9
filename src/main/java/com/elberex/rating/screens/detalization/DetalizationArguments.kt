package com.elberex.rating.screens.detalization

import com.elberex.screens.ScreenArguments

/**
 * The user whose points in the rating are shown.
 */
class DetalizationArguments(@JvmField val userId: Int) : ScreenArguments
