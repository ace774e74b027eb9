package com.elberex.core.view.decorators

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves space pixels under each row for which isSpaced answers true, to set a group of rows apart
 * from the ones below.
 */
class RatingItemDecoration(private val space: Int, private val isSpaced: (position: Int) -> Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A row being removed has NO_POSITION; it gets no space, and isSpaced is never asked about
        // it.
        val position = parent.getChildAdapterPosition(view)
        val bottom = if (position != RecyclerView.NO_POSITION && isSpaced(position)) space else 0
        outRect.set(0, 0, 0, bottom)
    }
}
