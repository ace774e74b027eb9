/*
 * Turns RecyclerView scroll-state changes into two callbacks: dragging starts a scroll, idle ends
 * it, and settling is ignored.
 */
package com.elberex.core.view

import android.support.v7.widget.RecyclerView

class HorizontalScrollListener(private val scrollEventListener: ScrollEventListener) :
    RecyclerView.OnScrollListener() {


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> scrollEventListener.onFinishScroll()
            RecyclerView.SCROLL_STATE_DRAGGING -> scrollEventListener.onStartScrolling()
            RecyclerView.SCROLL_STATE_SETTLING -> Unit
        }
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the ones it needs.
     */
    interface ScrollEventListener {
        fun onFinishScroll() {}
        fun onStartScrolling() {}
    }
}
