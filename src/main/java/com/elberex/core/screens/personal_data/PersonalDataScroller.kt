/*
 * Smooth scroller that, during vertical scrolling, aligns the target item's top with the list's
 * top edge.
 */
package com.elberex.core.screens.personal_data

import android.content.Context
import android.support.v7.widget.LinearSmoothScroller

class PersonalDataScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }
}
