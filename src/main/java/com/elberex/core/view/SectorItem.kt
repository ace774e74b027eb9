/*
 * One sector of a round chart holds a resolved ARGB color, its count, and its angle. updateDegree
 * derives the angle from the count's share of a maximum, and the secondary constructors turn a
 * color resource id into a color.
 */
package com.elberex.core.view

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

class SectorItem(val color: Int, var count: Float, var degree: Float = 0f) {
    constructor(context: Context, @ColorRes colorRes: Int, count: Float) : this(
            color = ContextCompat.getColor(context, colorRes),
            count = count
    )

    /**
     * The sector's color field is treated as a color resource id and resolved against the context.
     */
    constructor(context: Context, sector: SectorItemWithoutContext) : this(
            color = ContextCompat.getColor(context, sector.color),
            count = sector.count
    )

    /**
     * For example, maxCount 10 and count 3 give 360 / 10 * 3 = 108 degrees. With maxCount 0 the
     * float division gives Infinity, or NaN when count is 0.
     */
    fun updateDegree(maxCount: Float) {
        degree = 360 / maxCount * count
    }
}
