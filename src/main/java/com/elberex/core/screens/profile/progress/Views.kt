package com.elberex.core.screens.profile.progress

import android.view.View
import android.view.ViewGroup
import com.elberex.core.inflate

/**
 * The view of a dashboard row, inflated into the list without being added to it.
 */
fun ViewGroup.inflateView(layout: Int): View = inflate(layout)
