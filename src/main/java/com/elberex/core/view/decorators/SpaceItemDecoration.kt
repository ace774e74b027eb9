package com.elberex.core.view.decorators

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves space pixels between neighbouring items, along the list's direction: before every item but
 * the first, so the ends of the list get none.
 */
open class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 gets no gap, and neither does NO_POSITION (-1), so a row being removed loses
        // its gap.
        val gap = if (position > 0) space else 0
        // A list with no layout manager is treated as vertical.
        val horizontal = parent.layoutManager?.canScrollHorizontally() == true
        if (horizontal) {
            outRect.set(gap, 0, 0, 0)
        } else {
            outRect.set(0, gap, 0, 0)
        }
    }
}
