package com.elberex.core.view

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Tells a single tap from a double one: a second tap on the same view within DOUBLE_CLICK_TIME
 * makes a double click, and a tap that no second one follows in that time is reported as a single
 * click once the time is over.
 */
abstract class DoubleClickListener : View.OnClickListener {

    companion object {
        const val DOUBLE_CLICK_TIME = 300L
    }

    /**
     * Main looper, so the delayed single click runs on the thread that delivers clicks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null
    private var pendingView: View? = null

    abstract fun onSingleClick(v: View)

    abstract fun onDoubleClick(v: View)

    override fun onClick(v: View) {
        val waiting = pending
        // A second tap on the same view within the time cancels the pending single click.
        if (waiting != null && pendingView === v) {
            handler.removeCallbacks(waiting)
            pending = null
            pendingView = null
            onDoubleClick(v)
            return
        }
        // A tap on another view ends the wait of the first one as a single click.
        if (waiting != null) {
            handler.removeCallbacks(waiting)
            // run() reports the first view's single click at once, before this tap starts its own
            // wait.
            waiting.run()
        }
        val single = Runnable {
            pending = null
            pendingView = null
            onSingleClick(v)
        }
        pending = single
        pendingView = v
        // The single click is reported only after DOUBLE_CLICK_TIME (300 ms) passes with no second
        // tap.
        handler.postDelayed(single, DOUBLE_CLICK_TIME)
    }
}
