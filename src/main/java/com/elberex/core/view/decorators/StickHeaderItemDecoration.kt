package com.elberex.core.view.decorators

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Keeps the header of the topmost visible row drawn over the top of the list, with the divider
 * under it. With pushUp, the next header pushes it out as it comes up; otherwise it slides under.
 * A tap on the drawn header goes to the adapter's onClickHeader with the topmost row's position.
 * The header is a holder of the list's own adapter, made and bound for the header's position.
 */
@SuppressLint("ClickableViewAccessibility")
class StickHeaderItemDecoration @JvmOverloads constructor(
        recyclerView: RecyclerView,
        private val listener: StickyHeaderInterface,
        private val pushUp: Boolean = true,
        private val divider: Drawable? = null
) : RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        /**
         * The position of the header the item belongs to, or NO_POSITION when none comes before.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        fun isHeader(itemPosition: Int): Boolean

        fun onClickHeader(childAdapterPosition: Int)
    }

    /**
     * The view last drawn as the header, or null when none is drawn. The touch listener reads it.
     */
    private var header: View? = null
    /**
     * Keyed by view type, so headers of different layouts each keep one holder and no holder is
     * made per draw.
     */
    private val holders = mutableMapOf<Int, RecyclerView.ViewHolder>()
    /**
     * Bottom edge of the drawn header after push-up. Touches above it go to the header; it is 0
     * when none is drawn.
     */
    private var headerBottom = 0

    init {
        val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // With no rows there is nothing under the header, so the tap is not taken.
                val top = recyclerView.getChildAt(0) ?: return false
                listener.onClickHeader(recyclerView.getChildAdapterPosition(top))
                return true
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // The detector answers true only when it sees a single tap end, so presses and scrolls
            // that start on the header still reach the list.
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean =
                    // Only touches that start on the drawn header are taken; the rows get all others.
                    header != null && event.y <= headerBottom && detector.onTouchEvent(event)
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val top = parent.getChildAt(0)
        // NO_POSITION for an empty list or a top row being removed; no header is drawn then.
        val topPosition = top?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        val position = if (topPosition == RecyclerView.NO_POSITION) RecyclerView.NO_POSITION
        else listener.getHeaderPositionForItem(topPosition)
        if (position == RecyclerView.NO_POSITION) {
            // Cleared so taps are no longer intercepted while no header shows.
            header = null
            headerBottom = 0
            return
        }
        val view = getHeader(parent, position)
        var offset = 0
        if (pushUp) {
            // The first header row under the drawn one pushes it up by the overlap.
            for (index in 1 until parent.childCount) {
                val child = parent.getChildAt(index)
                val childPosition = parent.getChildAdapterPosition(child)
                // Rows that start below the header's bottom cannot overlap it, so the loop stops
                // at the first of them.
                if (child.top > view.height) break
                if (childPosition != RecyclerView.NO_POSITION && listener.isHeader(childPosition)) {
                    // Zero or negative. E.g. a header 60 pixels tall with the next header row's
                    // top at 45 gives -15, so it is drawn 15 pixels higher.
                    offset = child.top - view.height
                    break
                }
            }
        }
        // save/restore keeps the translation from reaching later drawing on the list's canvas.
        c.save()
        c.translate(0f, offset.toFloat())
        view.draw(c)
        divider?.let {
            // Placed right under the header in the same translated space, so it moves up with it.
            it.setBounds(0, view.height, view.width, view.height + it.intrinsicHeight)
            it.draw(c)
        }
        c.restore()
        // Follows the drawn header after push-up, so the touch area shrinks with it; in the
        // example 60 + (-15) = 45.
        headerBottom = view.height + offset
    }

    /**
     * One holder per view type is made and kept; it is bound again on every draw, so the header
     * follows changes of its row.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getHeader(parent: RecyclerView, position: Int): View {
        // The adapter is used with its raw holder type so the decoration can create and bind a
        // holder itself.
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val type = adapter.getItemViewType(position)
        val holder = holders.getOrPut(type) { adapter.onCreateViewHolder(parent, type) }
        // Bound on every draw, so each frame costs one bind.
        adapter.onBindViewHolder(holder, position)
        val view = holder.itemView
        // Width is exactly the list's; height is unbounded, so the header takes its content
        // height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // A newly made holder's view may have no layout params; it then fills the width and wraps
        // its height.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, params.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, params.height))
        // Laid out at 0, 0; its place on screen comes only from the canvas translation in
        // onDrawOver.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        header = view
        return view
    }
}
