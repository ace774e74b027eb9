/*
 * Carries the one image that the full-screen image screen shows.
 */
package com.elberex.core.screens

import com.elberex.core.data.api.Image
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class FullScreenImageArguments @Inject constructor(
    val image: Image
) : ScreenArguments
