package com.elberex.core.view.results_widget

import android.support.annotation.ColorRes

/**
 * A segment of ViewProgress: its colour resource and its share of the bar in percent.
 */
internal class ProgressItem(@ColorRes val color: Int, val progressItemPercentage: Float)
