/*
 * Draws a horizontal bar split into coloured segments, one per ProgressItem, each as wide as its
 * percentage of the view width. initData replaces the items and requests a redraw, and onDraw then
 * lays the segments out left to right.
 */
package com.elberex.core.view.results_widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.elberex.core.color

internal class ViewProgress : View {

    /**
     * Paint and Rect are reused for every segment on each draw instead of being created inside
     * onDraw.
     */
    private val progressPaint = Paint()
    private val progressRect = Rect()
    private val progressItemsList: MutableList<ProgressItem> = mutableListOf()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Copies the items into the view's own list, so later changes to the caller's list don't show
     * until the next call.
     */
    fun initData(progressItemsList: List<ProgressItem>) {
        this.progressItemsList.clear()
        this.progressItemsList.addAll(progressItemsList)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (progressItemsList.size > 0) {
            val width = this.width
            val height = this.height

            var progressStart = 0
            var progressEnd: Int

            for (i in 0 until progressItemsList.size) {
                val progressItem = progressItemsList[i]
                progressPaint.color = color(context, progressItem.color)

                // Widths are truncated. At width 301, items of 25, 25 and 50 give 75, 75 and 150,
                // so the bar ends at 300 and the last segment is stretched to 301.
                val itemWidth = (progressItem.progressItemPercentage * width / 100).toInt()
                progressEnd = progressStart + itemWidth

                // the last segment fills the remaining width to absorb rounding gaps
                if (i == progressItemsList.size - 1 && progressEnd != width)
                    progressEnd = width

                progressRect.set(progressStart, 0, progressEnd, height)
                canvas.drawRect(progressRect, progressPaint)
                progressStart = progressEnd
            }
        }
    }
}
