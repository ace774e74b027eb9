package com.elberex.learn.screens.sections

import android.view.View
import com.elberex.core.utils.ViewUtils

/**
 * Shows the view by fading it in.
 */
fun View.fadeIn() = ViewUtils.fadeIn(this)
