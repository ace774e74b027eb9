package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.core.R

/**
 * Draws a thin line under each row for which hasLine answers true; with no hasLine, under every
 * row. The row is moved up by the line's height, so the line never covers the next one.
 */
class StubLineDecorator(
        context: Context,
        private val hasLine: ((parent: RecyclerView, position: Int) -> Boolean)? = null
) : RecyclerView.ItemDecoration() {

    /**
     * Null if the drawable cannot be loaded; rows then get neither space nor line.
     */
    private val line: Drawable? = ContextCompat.getDrawable(context, R.drawable.decorator_list_divider)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (line != null && position != RecyclerView.NO_POSITION && isLined(parent, position)) {
            // Reserves the line's height below the row; onDraw paints the line into that gap.
            outRect.set(0, 0, 0, line.intrinsicHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = line ?: return
        for (index in 0 until parent.childCount) {
            val view = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(view)
            // Rows being removed have NO_POSITION and get no line, matching their zero offset.
            if (position == RecyclerView.NO_POSITION || !isLined(parent, position)) continue
            drawable.setBounds(view.left, view.bottom, view.right, view.bottom + drawable.intrinsicHeight)
            drawable.draw(c)
        }
    }

    /**
     * With no hasLine, every row gets a line.
     */
    private fun isLined(parent: RecyclerView, position: Int) = hasLine?.invoke(parent, position) ?: true
}
