/*
 * Draws shadow drawables over RecyclerView rows in onDrawOver. An up shadow sits above the first
 * item. Below each row, either the up shadow is drawn inside its bottom edge, when the predicate
 * marks the row as a group and it is not the last item, or the down shadow is drawn just under it.
 * Either drawable may be null, which skips the drawing that uses it.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

open class ShadowItemDecorator(private val down: Drawable?, private val up: Drawable?, private val group: ((parent: RecyclerView, position: Int) -> Boolean)? = null) : RecyclerView.ItemDecoration() {

    /**
     * This resolves the two drawable resource ids through ContextCompat before delegating to the
     * primary constructor.
     */
    constructor(context: Context, down: Int, up: Int, group: ((parent: RecyclerView, position: Int) -> Boolean)? = null) : this(ContextCompat.getDrawable(context, down), ContextCompat.getDrawable(context, up), group)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // With no adapter, itemCount is 0, so no position matches the last-item test.
        val itemCount = parent.adapter?.itemCount ?: 0

        val childCount = parent.childCount
        for (childIndex in 0 until childCount) {
            val currentView = parent.getChildAt(childIndex)

            val left = currentView.left
            val right = currentView.right

            val position = parent.getChildAdapterPosition(currentView)
            // Views without an adapter position, reported as a negative value, are skipped.
            if (position < 0) {
                continue
            }

            val isGroup = group?.invoke(parent, position) ?: false

            val upDrawable = up
            val downDrawable = down

            if (position == 0 && upDrawable != null) {
                val top = currentView.top
                upDrawable.setBounds(left, top - upDrawable.intrinsicHeight, right, top)
                upDrawable.draw(c)
            }

            when {
                // A group row other than the last gets the up shadow inside its bottom: bottom 300
                // with an 8 px drawable spans 292 to 300.
                isGroup && position != itemCount - 1 -> {
                    if (upDrawable != null) {
                        val bottom = currentView.bottom
                        upDrawable.setBounds(left, bottom - upDrawable.intrinsicHeight, right, bottom)
                        upDrawable.draw(c)
                    }
                }
                // Any other row, including a last group row, gets the down shadow below it: bottom
                // 300 gives 300 to 308.
                downDrawable != null -> {
                    val bottom = currentView.bottom
                    downDrawable.setBounds(left, bottom, right, bottom + downDrawable.intrinsicHeight)
                    downDrawable.draw(c)
                }
            }
        }
    }
}
