/*
 * Draws a frame with one side divider drawable over every visible row that the group predicate
 * does not mark. Each framed row gets a left, right and bottom edge. It gets a top edge only when
 * the row just before it is a group. With no predicate, every row is framed and no top edges are
 * drawn.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.elberex.core.R

class FrameItemDecorator(context: Context, private val group: ((parent: RecyclerView, position: Int) -> Boolean)? = null): RecyclerView.ItemDecoration() {

    val side: Drawable? = ContextCompat.getDrawable(context, R.drawable.decorator_side_divider)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount = parent.childCount
        for (childIndex in 0 until childCount) {
            val view = parent.getChildAt(childIndex)

            val top = view.top
            val bottom = view.bottom
            val left = view.left

            // This uses the layout position, not the adapter position, so the predicate sees
            // positions as currently laid out.
            var position = parent.getChildLayoutPosition(view)

            val isGroup = group?.invoke(parent, position)?:false

            if (isGroup) {
                continue
            }

            // When the drawable resource resolves to null, nothing is drawn for any row.
            if (side != null) {
                // Each edge is drawn inside the view: for left=16 and a 4 px intrinsic width, the
                // left edge spans x 16 to 20.
                val leftPaddingFrameSide = (side.intrinsicWidth + left)

                side.setBounds(left, top, leftPaddingFrameSide, bottom)
                side.draw(c)

                val right = view.right
                val rightPaddingFrameSide = right - side.intrinsicWidth
                side.setBounds(rightPaddingFrameSide, top, right, bottom)
                side.draw(c)

                val leftBottom = view.left
                val rightBottom = view.right
                val bottomRect = view.bottom
                val bottomRectPadding = bottomRect - side.intrinsicHeight
                side.setBounds(leftBottom, bottomRectPadding, rightBottom, bottomRect)
                side.draw(c)


                // This asks about the preceding row. For the row at position 0, the predicate is
                // called with -1 and must handle it.
                val isGroupTop = (group?.invoke(parent, --position) ?: false)

                if (isGroupTop) {
                    val leftTop = view.left
                    val rightTop = view.right
                    val topRect = view.top
                    val topRectPadding = (side.intrinsicHeight + topRect)

                    side.setBounds(leftTop, topRect, rightTop, topRectPadding)
                    side.draw(c)
                }
            }
        }
    }
}
